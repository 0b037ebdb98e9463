// Stand-in for the Facebook SDK AccessToken under the name the live layer uses (app.facebook; app.social and
// social callers use the same members through FacebookSessionManager, Holder and Companion).
package app.facebook;

import com.facebook.AccessToken;

import java.util.Date;

public final class FacebookAccessToken extends AccessToken {
    /** A token with this expiry never expires. */
    public static final Date DEFAULT_DATE = new Date(Long.MAX_VALUE);
    public static final Date defaultExpiration = DEFAULT_DATE;

    public FacebookAccessToken(String tokenString, Date expires) {
        super(tokenString, expires);
    }

    public static FacebookAccessToken getCurrent() {
        return (FacebookAccessToken) getCurrentAccessToken();
    }

    public static final class FacebookSessionManager {

        public static FacebookAccessToken getSession() {
            return getCurrent();
        }

        public static FacebookAccessToken getCurrentAccessToken() {
            return getCurrent();
        }

        public static void setCurrentAccessToken(FacebookAccessToken token) {
            AccessToken.setCurrentAccessToken(token);
        }
    }

    public static final class Holder {

        public static void setCurrent(FacebookAccessToken token) {
            AccessToken.setCurrentAccessToken(token);
        }
    }

    public static final class Companion {

        public static void setCurrentToken(FacebookAccessToken token) {
            AccessToken.setCurrentAccessToken(token);
        }
    }
}
