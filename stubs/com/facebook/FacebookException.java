// Stand-in for Facebook SDK FacebookException: an error the Facebook stand-ins report.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
