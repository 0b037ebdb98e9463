// Stand-in for the Facebook SDK AuthenticationToken under the name the live layer uses: the current token, cleared on logout.
package app.facebook;

public final class FacebookAuthToken {
    public static FacebookAuthToken current;

    public static final class Holder {

        public static void setCurrent(FacebookAuthToken token) {
            current = token;
        }
    }

    public static final class Companion {

        public static void setCurrentAuthToken(FacebookAuthToken token) {
            current = token;
        }
    }
}
