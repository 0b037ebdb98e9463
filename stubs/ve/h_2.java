// Stands for ML Kit's MlKitContext (obfuscated ve.h_2): c() = getInstance(), a(type) = the one
// component of that type.
package ve;

import java.util.HashMap;
import java.util.Map;

public final class h_2 {
    private static final h_2 instance = new h_2();
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static h_2 c() {
        return instance;
    }

    public synchronized <T> T a(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No ML Kit component of type " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
