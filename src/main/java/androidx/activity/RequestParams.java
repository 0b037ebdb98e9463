package androidx.activity;

import java.util.HashMap;

/**
 * Builds request parameter maps.
 */
public final class RequestParams {
    /**
     * A new map holding the single pair key = value.
     */
    public static HashMap<String, String> of(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
