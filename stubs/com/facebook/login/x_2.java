// Stand-in for Facebook SDK LoginResult under the obfuscated name app/util/FacebookLoginCallback casts to.
package com.facebook.login;

import com.facebook.AccessToken;

public final class x_2 extends LoginResult {

    public x_2(AccessToken accessToken) {
        super(accessToken);
    }
}
