// Stand-in for Facebook SDK AccessToken: a token string with its expiry, and the process-wide current token.
package com.facebook;

import java.util.Date;

public class AccessToken {
    public static AccessToken current;

    public final String tokenString;
    public final Date expires;

    public AccessToken(String tokenString, Date expires) {
        this.tokenString = tokenString;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return tokenString;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
