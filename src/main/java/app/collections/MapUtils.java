package app.collections;

import java.util.HashMap;

/**
 * Builds request parameter maps from two key-value pairs.
 */
public final class MapUtils {
    public static HashMap<String, String> hashMapOf(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static HashMap<String, String> of(String key1, String value1, String key2, String value2) {
        return hashMapOf(key1, value1, key2, value2);
    }

    public static HashMap<String, String> mapOf(String key1, String value1, String key2, String value2) {
        return hashMapOf(key1, value1, key2, value2);
    }

    public static HashMap<String, String> createMap(String key1, String value1, String key2, String value2) {
        return hashMapOf(key1, value1, key2, value2);
    }

    public static HashMap<String, String> buildMap(String key1, String value1, String key2, String value2) {
        return hashMapOf(key1, value1, key2, value2);
    }
}
