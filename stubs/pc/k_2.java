// Stands for the Firebase Realtime Database's Path (obfuscated pc.k_2): the keys from the root to a node.
package pc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class k_2 {
    public static final k_2 d = new k_2("");
    final List<String> keys;

    public k_2(String path) {
        keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
    }

    private k_2(List<String> keys) {
        this.keys = Collections.unmodifiableList(keys);
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /** This path followed by other. */
    public k_2 b(k_2 other) {
        List<String> joined = new ArrayList<>(keys);
        joined.addAll(other.keys);
        return new k_2(joined);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof k_2 && ((k_2) o).keys.equals(keys);
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", keys);
    }
}
