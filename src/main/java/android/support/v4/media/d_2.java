package android.support.v4.media;

/**
 * The app's string-building helpers (the name is the merged class's): k starts a builder with a
 * text, l with two, j formats the first count arguments with a format string.
 */
public final class d_2 {
    public static StringBuilder k(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder l(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String j(Object[] args, int count, String format, String description) {
        return String.format(format, java.util.Arrays.copyOf(args, count));
    }
}
