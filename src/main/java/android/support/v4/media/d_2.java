package android.support.v4.media;

/**
 * String building helpers.
 */
public final class d_2 {
    /**
     * A builder that starts with text.
     */
    public static StringBuilder k(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * A builder that starts with first followed by second.
     */
    public static StringBuilder l(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
