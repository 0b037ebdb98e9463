// Stands for the Firebase Realtime Database's ChildEventListener (obfuscated kc.a_2): e = child added,
// b = child removed (the removed child's snapshot; the typing stop clears its child), a = child changed,
// c = child moved, d = cancelled.
package kc;

public interface a_2 {
    void a();

    void b(b_2 snapshot);

    void c();

    void d(c_2 error);

    void e(b_2 snapshot);
}
