// Stands for the Firebase Realtime Database's Validation (obfuscated sc.n_2): a = validatePathString,
// b = validateRootPathString (which also allows a leading ".info").
package sc;

public final class n_2 {
    public static void a(String path) {
        if (path == null || path.matches(".*[\\[\\].#$].*")) {
            throw new IllegalArgumentException("Invalid path: " + path + ". Paths must not contain '.', '#', '$', '[', or ']'");
        }
    }

    public static void b(String path) {
        a(path.startsWith(".info") ? path.substring(5) : path.startsWith("/.info") ? path.substring(6) : path);
    }
}
