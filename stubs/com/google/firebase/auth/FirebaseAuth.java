// Stands for FirebaseAuth: custom-token sign-in that sets the current user (field f, the obfuscated
// currentUser) from the token's uid claim, c() = signOut, and auth-state listeners (FirebaseAuth.a_2)
// told on the main thread when added and on every sign-in or sign-out.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class FirebaseAuth {
    /** AuthStateListener: a = onAuthStateChanged. */
    public interface a_2 {
        void a(FirebaseAuth auth);
    }

    private static final FirebaseAuth instance = new FirebaseAuth();
    public volatile FirebaseUser f;
    private final List<a_2> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return f;
    }

    /** The token is a JWT whose payload holds the uid and, optionally, an expiry time in seconds. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        try {
            String[] parts = token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
            String uid = claims.getString("uid");
            if (uid.isEmpty() || claims.has("exp") && claims.getLong("exp") * 1000 < System.currentTimeMillis()) {
                throw new IllegalArgumentException("The custom token is expired or has no uid");
            }
            f = new FirebaseUser(uid);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The custom token format is incorrect", e));
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult());
    }

    public void c() {
        f = null;
        notifyListeners();
    }

    public void addAuthStateListener(a_2 listener) {
        listeners.add(listener);
        main.post(() -> {
            if (listeners.contains(listener)) {
                listener.a(this);
            }
        });
    }

    public void removeAuthStateListener(a_2 listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (a_2 listener : listeners) {
            main.post(() -> {
                if (listeners.contains(listener)) {
                    listener.a(this);
                }
            });
        }
    }
}
