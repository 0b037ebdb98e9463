// Stands for the Firebase Realtime Database's EventRegistration: a listener on one path of the tree.
package pc;

public abstract class EventRegistration {
    final o_2 repo;
    final Object listener;
    final k_2 path;

    EventRegistration(o_2 repo, Object listener, k_2 path) {
        this.repo = repo;
        this.listener = listener;
        this.path = path;
    }

    /** Compares the node at path before and after a change (before is null on registration). */
    abstract void fire(Object before, Object after, boolean initial);
}
