package androidx.activity;

/**
 * String building helper.
 */
public final class q_2 {
    /**
     * Appends value and then suffix to builder and returns the builder's text.
     */
    public static String d(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
