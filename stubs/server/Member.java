// Stand-in part: one member account as the app's server keeps it (profile fields, photos, lists, settings).
package server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Member {

    public final String id;
    /** Profile fields: email, password, username, gender, gender_look, status, birthdate {y, m, d}, country, city ... */
    public final Map<String, Object> fields = new LinkedHashMap<>();
    /** Uploaded photos: id, file, active ("Y"/"N"), default_pic and the upload's own fields. */
    public final List<Map<String, Object>> photos = new ArrayList<>();
    public final Set<String> favourites = new LinkedHashSet<>();
    public final Set<String> blocks = new LinkedHashSet<>();
    public final Set<String> hides = new LinkedHashSet<>();
    /** Ids of the members this member has viewed. */
    public final Set<String> views = new LinkedHashSet<>();
    public final Map<String, Object> settings = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    Member(String id, Map<String, Object> seed) {
        this.id = id;
        fields.putAll(seed);
        fields.remove("id");
        for (String list : new String[] {"photos", "favourites", "blocks", "hides", "views", "settings"}) {
            Object value = fields.remove(list);
            if (value == null) {
                continue;
            }
            switch (list) {
                case "photos": photos.addAll((List<Map<String, Object>>) value); break;
                case "favourites": favourites.addAll((List<String>) value); break;
                case "blocks": blocks.addAll((List<String>) value); break;
                case "hides": hides.addAll((List<String>) value); break;
                case "views": views.addAll((List<String>) value); break;
                default: settings.putAll((Map<String, Object>) value);
            }
        }
    }

    public String get(String field) {
        Object value = fields.get(field);
        return value == null ? "" : value.toString();
    }

    @SuppressWarnings("unchecked")
    String birthDate() {
        Object value = fields.get("birthdate");
        if (!(value instanceof Map)) {
            return "";
        }
        Map<String, Object> date = (Map<String, Object>) value;
        return String.format("%04d-%02d-%02d", Integer.parseInt(date.get("y").toString()),
                Integer.parseInt(date.get("m").toString()), Integer.parseInt(date.get("d").toString()));
    }

    private static final String[] SIGNS = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo",
        "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};
    /** The last day of each month's first sign. */
    private static final int[] SIGN_ENDS = {19, 18, 20, 19, 20, 20, 22, 22, 22, 22, 21, 21};

    /** The sign of the birth date, or "". */
    String horoscope() {
        String date = birthDate();
        if (date.isEmpty()) {
            return "";
        }
        LocalDate day = LocalDate.parse(date);
        int month = day.getMonthValue() - 1;
        return SIGNS[day.getDayOfMonth() <= SIGN_ENDS[month] ? month : month + 1];
    }

    String age() {
        String date = birthDate();
        return date.isEmpty() ? "" : String.valueOf(Period.between(LocalDate.parse(date), LocalDate.now()).getYears());
    }
}
