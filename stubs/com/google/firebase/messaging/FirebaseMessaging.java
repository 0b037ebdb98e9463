// Stands for FirebaseMessaging: getInstance(app) and the registration token task (c.e(), obfuscated
// getToken). There is no push service here, so the token is made once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    public static final class Tokens {
        private final String token = UUID.randomUUID().toString().replace("-", "");

        public Task<String> e() {
            return Tasks.forResult(token);
        }
    }

    private static FirebaseMessaging instance;
    public final Tokens c = new Tokens();

    public static synchronized FirebaseMessaging getInstance(kb.e_2 app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }
}
