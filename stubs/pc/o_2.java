// Stands for the Firebase Realtime Database's Repo (obfuscated pc.o_2): one in-memory tree for the whole
// process, the event registrations on it, and the writes that fire them on the main thread.
package pc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class o_2 {
    private Object root;
    private final List<EventRegistration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Runs a repo operation (scheduleNow); the tree is local, so it runs at once. */
    public void m(Runnable runnable) {
        runnable.run();
    }

    public synchronized Object read(k_2 path) {
        Object node = root;
        for (String key : path.keys) {
            node = node instanceof Map ? ((Map) node).get(key) : null;
        }
        return copy(node);
    }

    public synchronized void write(k_2 path, Object value) {
        Object stored = normalize(value);
        List<Object> before = new ArrayList<>();
        for (EventRegistration r : registrations) {
            before.add(read(r.path));
        }
        root = put(root, path.keys, 0, stored);
        for (int i = 0; i < registrations.size(); i++) {
            EventRegistration r = registrations.get(i);
            r.fire(before.get(i), read(r.path), false);
        }
    }

    public synchronized void add(EventRegistration registration) {
        registrations.add(registration);
        registration.fire(null, read(registration.path), true);
    }

    public synchronized void remove(Object listener, k_2 path) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            EventRegistration r = registrations.get(i);
            if (r.listener == listener && r.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    public void remove(EventRegistration registration) {
        remove(registration.listener, registration.path);
    }

    /** Events reach the listener on the main thread, unless it was removed meanwhile. */
    void post(EventRegistration registration, Runnable event) {
        main.post(() -> {
            synchronized (this) {
                if (!registrations.contains(registration)) {
                    return;
                }
            }
            event.run();
        });
    }

    private static Object put(Object node, List<String> keys, int i, Object value) {
        if (i == keys.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(keys.get(i)), keys, i + 1, value);
        if (child == null) {
            map.remove(keys.get(i));
        } else {
            map.put(keys.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            map.put(e.getKey(), copy(e.getValue()));
        }
        return map;
    }

    /** Stores maps and lists as child nodes, whole numbers as Long; empty nodes vanish. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) ((Number) value).longValue() : (Object) d;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else {
            throw new IllegalArgumentException("Can't store a value of type " + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }
}
