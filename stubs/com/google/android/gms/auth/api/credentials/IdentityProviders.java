// Stand-in for Google Smart Lock IdentityProviders: the account types of Google and Facebook credentials.
package com.google.android.gms.auth.api.credentials;

public final class IdentityProviders {
    public static final String GOOGLE = "https://accounts.google.com";
    public static final String FACEBOOK = "https://www.facebook.com";
}
