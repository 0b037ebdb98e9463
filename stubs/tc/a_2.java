// Stands for the Firebase Realtime Database's CustomClassMapper (obfuscated tc.a_2): b(value, type)
// = convertToCustomClass for the plain types the tree stores.
package tc;

public final class a_2 {
    public static <T> T b(Object value, Class<T> type) {
        if (value != null && !type.isInstance(value)) {
            throw new IllegalArgumentException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getSimpleName());
        }
        return type.cast(value);
    }
}
