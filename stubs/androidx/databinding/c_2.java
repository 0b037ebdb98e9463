// Stands for data binding's CallbackRegistry (obfuscated androidx.databinding.c_2): a = the
// registered callbacks, a(index) = whether the callback at index was removed (never, here).
package androidx.databinding;

import java.util.ArrayList;

public class c_2 {
    public final ArrayList<Object> a = new ArrayList<>();

    public synchronized boolean a(int index) {
        return false;
    }

    public void notifyCallbacks() {
        ArrayList<Object> copy;
        synchronized (this) {
            copy = new ArrayList<>(a);
        }
        for (Object callback : copy) {
            ((e_2) callback).a();
        }
    }
}
