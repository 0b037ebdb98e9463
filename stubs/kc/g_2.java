// Stands for FirebaseDatabase (obfuscated kc.g_2): the one database of the process, b() = getInstance(),
// a() = ensureRepo(), c(path) = getReference(path), field c = its repo (pc.o_2).
package kc;

public final class g_2 {
    private static final g_2 instance = new g_2();
    public pc.o_2 c;

    public static g_2 b() {
        return instance;
    }

    public synchronized void a() {
        if (c == null) {
            c = new pc.o_2();
        }
    }

    public e_2 c(String path) {
        a();
        sc.n_2.b(path);
        return new e_2(c, new pc.k_2(path));
    }
}
