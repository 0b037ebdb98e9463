// Stands for the Firebase Realtime Database's ChildEventRegistration (obfuscated pc.a_2): tells a
// child listener (kc.a_2) of children added (e), changed (b) and removed (a) under its path.
package pc;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class a_2 extends EventRegistration {
    public a_2(o_2 repo, kc.a_2 listener, k_2 path) {
        super(repo, listener, path);
    }

    @Override
    void fire(Object before, Object after, boolean initial) {
        kc.a_2 l = (kc.a_2) listener;
        Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.emptyMap();
        Map<String, Object> now = after instanceof Map ? (Map<String, Object>) after : Collections.emptyMap();
        for (Map.Entry<String, Object> e : now.entrySet()) {
            kc.b_2 snapshot = new kc.b_2(e.getValue());
            if (!old.containsKey(e.getKey())) {
                repo.post(this, () -> l.e(snapshot));
            } else if (!Objects.equals(old.get(e.getKey()), e.getValue())) {
                repo.post(this, l::a);
            }
        }
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                kc.b_2 snapshot = new kc.b_2(e.getValue());
                repo.post(this, () -> l.b(snapshot));
            }
        }
    }
}
