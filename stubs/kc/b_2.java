// Stands for the Firebase Realtime Database's DataSnapshot (obfuscated kc.b_2): a() = getValue(),
// field a = its indexed node, whose field a is the node (uc.i_2).
package kc;

public final class b_2 {
    public final uc.IndexedNode a;

    public b_2(Object value) {
        a = new uc.IndexedNode(new uc.i_2(value));
    }

    /** A leaf value, a HashMap for a node with children, or null. */
    public Object a() {
        return a.a.getValue();
    }
}
