// Stand-in for the Facebook SDK DialogPresenter under the obfuscated name app/util/AppUtils uses:
// a(feature) tells whether the Facebook app can present that dialog; with no Facebook app here it never can.
package com.facebook.internal;

import app.facebook.ShareFeature;

public final class j_2 {

    public static boolean a(ShareFeature feature) {
        return false;
    }
}
