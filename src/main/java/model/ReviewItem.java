package model;

import org.json.JSONObject;

/**
 * One row of the registration review: a title and value, the flag code of a country row, and
 * whether the row edits the gender or the birth date (its "key").
 */
public final class ReviewItem {
    public final String title;
    public final String value;
    public final String flagUrl;
    public final boolean isGenderItem;
    public final boolean isBirthdateItem;

    public ReviewItem(JSONObject json) {
        title = json.optString("title");
        value = json.optString("value");
        flagUrl = json.has("flag") ? json.optString("flag") : null;
        String key = json.optString("key");
        isGenderItem = key.equals("gender");
        isBirthdateItem = key.equals("birthdate");
    }
}
