// Stands for the Firebase Realtime Database's Query (obfuscated kc.k_2): field a = repo, b() = the
// spec (its path), a(registration) = add a listener, d(child listener) and e(registration) = remove
// one, c(keepSynced).
package kc;

public class k_2 {
    public final pc.o_2 a;
    final pc.k_2 path;

    k_2(pc.o_2 repo, pc.k_2 path) {
        this.a = repo;
        this.path = path;
    }

    public pc.k_2 b() {
        return path;
    }

    public void a(pc.EventRegistration registration) {
        a.add(registration);
    }

    public void d(a_2 listener) {
        a.remove(listener, path);
    }

    public void e(pc.EventRegistration registration) {
        a.remove(registration);
    }

    /** keepSynced: every node is held in memory already. */
    public void c(boolean keepSynced) {
    }
}
