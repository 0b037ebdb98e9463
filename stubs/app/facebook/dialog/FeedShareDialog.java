// Stand-in for the Facebook SDK ShareDialog under the name app/util/AppUtils uses: with no Facebook app here
// only the web way is open, and it hands the link to the system share sheet.
package app.facebook.dialog;

import android.app.Activity;

import app.facebook.model.LinkShareContent;

public final class FeedShareDialog {
    public static final int REQUEST_CODE = 64207;

    public final Activity activity;
    public final int requestCode;

    public FeedShareDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void show(LinkShareContent content) {
        MessengerShareDialog.share(activity, content);
    }

    public static final class Capabilities {

        public static boolean canShowNative(Class<?> contentType) {
            return false;
        }

        public static boolean canShowWeb(Class<?> contentType) {
            return true;
        }
    }
}
