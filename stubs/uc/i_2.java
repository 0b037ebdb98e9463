// Stands for the Firebase Realtime Database's Node (obfuscated uc.i_2); f is the empty node.
package uc;

public final class i_2 {
    public static final i_2 f = new i_2(null);
    private final Object value;

    public i_2(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
