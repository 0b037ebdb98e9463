// Stands for the Firebase Realtime Database's ValueEventRegistration (obfuscated pc.y0_2): hands a
// value listener (kc.m_2) the node at its path when registered and whenever it changes.
package pc;

import java.util.Objects;

public final class y0_2 extends EventRegistration {
    public y0_2(o_2 repo, kc.m_2 listener, k_2 path) {
        super(repo, listener, path);
    }

    @Override
    void fire(Object before, Object after, boolean initial) {
        if (initial || !Objects.equals(before, after)) {
            kc.b_2 snapshot = new kc.b_2(after);
            repo.post(this, () -> ((kc.m_2) listener).a(snapshot));
        }
    }
}
