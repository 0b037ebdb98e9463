package android.support.v4.media.session;

/**
 * String building helper.
 */
public final class a_2 {
    /**
     * Appends value, then suffix, to builder and returns the text.
     */
    public static String g(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
