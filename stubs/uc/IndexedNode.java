// Stands for the Firebase Realtime Database's IndexedNode: field a is the node it wraps.
package uc;

public final class IndexedNode {
    public final i_2 a;

    public IndexedNode(i_2 node) {
        this.a = node;
    }
}
