// Stand-in for Firebase Crashlytics under the obfuscated name MessageDetailsActivity uses:
// a() is FirebaseCrashlytics.getInstance() and b(message) is log(message).
package xb;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class e_2 {
    public static final e_2 instance = new e_2();

    public static e_2 a() {
        return instance;
    }

    public void b(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
