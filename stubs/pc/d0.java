// Stands for the Firebase Realtime Database's RepoManager (obfuscated pc.d0) and its instance b.
package pc;

public final class d0 {
    public static final d0 b = new d0();
}
