package androidx.activity;

/**
 * String building helper.
 */
public final class s_2 {
    /**
     * The three parts joined in order.
     */
    public static String e(String first, String second, String third) {
        return first + second + third;
    }
}
