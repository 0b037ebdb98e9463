// Stand-in for the Facebook SDK CallbackManagerImpl under the obfuscated name the app uses.
// The login stand-in opens no Facebook screen, so no activity result is ever one of its own.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class e_2 implements CallbackManager {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
