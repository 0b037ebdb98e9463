// Stands for FirebaseApp (obfuscated kb.e_2): k = the lock and l = the apps by name, initialize(ctx)
// = initializeApp, getInstance() for the default app, get(type) = one component of each type.
package kb;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class e_2 {
    public static final Object k = new Object();
    public static final Map<String, e_2> l = new HashMap<>();
    private final Map<Class<?>, Object> components = new HashMap<>();
    /** The application it was initialized with. */
    public Context context;

    public static e_2 initialize(Context context) {
        synchronized (k) {
            e_2 app = l.get("[DEFAULT]");
            if (app == null) {
                app = new e_2();
                l.put("[DEFAULT]", app);
            }
            app.context = context.getApplicationContext();
            return app;
        }
    }

    public static e_2 getInstance() {
        synchronized (k) {
            e_2 app = l.get("[DEFAULT]");
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            return app;
        }
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No component of type " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
