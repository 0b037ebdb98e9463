/*
 * Runnable that hands a synchronous result to the registry for one request code. It maps the code
 * to a key, then either calls the registered callback or records the value under that key.
 */
package androidx.activity;

import contract.ResultContract;

public final class f implements Runnable {
    public final ComponentActivity$b registry;
    public final int requestCode;
    public final ResultContract.SyncResult result;

    public f(ComponentActivity$b componentActivity$b, int i, ResultContract.SyncResult syncResult) {
        this.registry = componentActivity$b;
        this.requestCode = i;
        this.result = syncResult;
    }

    // Delivers the result to a registered callback, or stores it as pending.
    @Override // java.lang.Runnable
    public final void run() {
        androidx.activity.result.g_2 resultRegistry = this.registry;
        int code = this.requestCode;
        Object value = this.result.value;
        // An unregistered request code gives no key, and the result is dropped.
        String key = (String) resultRegistry.b.get(code);
        if (key != null) {
            androidx.activity.result.g_2.a_2 callbackHolder = (androidx.activity.result.g_2.a_2) resultRegistry.f.get(key);
            if (callbackHolder != null) {
                androidx.activity.result.b_2 callback = callbackHolder.a;
                if (callback != null) {
                    // The callback runs only if the key was present in e; the method returns
                    // either way without storing the value.
                    if (resultRegistry.e.remove(key)) {
                        callback.a(value);
                    }
                    return;
                }
            }
            // With no holder or no callback, the key is removed from h and the value is saved in g
            // under that key.
            resultRegistry.h.remove(key);
            resultRegistry.g.put(key, value);
        }
    }
}
