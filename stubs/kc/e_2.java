// Stands for the Firebase Realtime Database's DatabaseReference (obfuscated kc.e_2): f(key) = child,
// i(value) = setValue, plus push() and removeValue().
package kc;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class e_2 extends k_2 {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    public e_2(pc.o_2 repo, pc.k_2 path) {
        super(repo, path);
    }

    public e_2 f(String key) {
        if (path.isEmpty()) {
            sc.n_2.b(key);
        } else {
            sc.n_2.a(key);
        }
        return new e_2(a, path.b(new pc.k_2(key)));
    }

    public Task<Void> i(Object value) {
        a.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return i(null);
    }

    /** A child with a new key: 8 characters of time, then 12 random ones, so keys sort by creation. */
    public e_2 push() {
        char[] key = new char[20];
        long now = System.currentTimeMillis();
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 8; i < 20; i++) {
            key[i] = PUSH_CHARS.charAt(random.nextInt(64));
        }
        return f(new String(key));
    }
}
