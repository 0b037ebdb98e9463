// Stands for data binding's BaseObservable (obfuscated androidx.databinding.a_2): a = its callback
// registry, made on first use; notifyChange() tells every registered callback.
package androidx.databinding;

public abstract class a_2 {
    public transient c_2 a;

    public void notifyChange() {
        c_2 callbacks;
        synchronized (this) {
            callbacks = a;
        }
        if (callbacks != null) {
            callbacks.notifyCallbacks();
        }
    }
}
