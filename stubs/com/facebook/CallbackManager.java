// Stand-in for Facebook SDK CallbackManager: where an activity forwards its results for the Facebook screens.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.e_2;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return new e_2();
        }
    }
}
