// Stand-in for the Facebook SDK Profile under the name the live layer uses: only its log tag is read.
package app.facebook;

public final class FacebookProfile {
    public static final String TAG = "Profile";
    public static final String tag = TAG;
}
