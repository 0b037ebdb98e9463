// Stand-in part: the server's actions for the start, login and registration jobs (the city of a location,
// the registration's review, reactivation; its edit data and save are MyProfileActions' 55 / 56), answered
// from the members kept in memory in the shape the app's screens read.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartActions {

    private StartActions() {
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> cities(StubServer s, String country) {
        Object cities = ((Map<String, Object>) s.config.get("cities")).get(country == null ? "" : country.toUpperCase());
        return cities == null ? List.of() : (List<Map<String, Object>>) cities;
    }

    /** Action 1650: the city of the device's address (city_data: country, locality, adminArea ...). */
    @SuppressWarnings("unchecked")
    static void cityOfLocation(StubServer s, StubServer.Request r, Map<String, Object> out) {
        if (s.member(r, out) == null) {
            return;
        }
        Map<String, Object> place = StubServer.blank(r.param("city_data")) ? Map.of()
                : (Map<String, Object>) Json.parse(r.param("city_data"));
        String country = String.valueOf(place.get("country"));
        for (Map<String, Object> city : cities(s, country)) {
            if (city.get("name").equals(place.get("locality")) || city.get("name").equals(place.get("adminArea"))) {
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("city_id", city.get("id"));
                found.put("city_name", city.get("name"));
                found.put("countrycode", country.toUpperCase());
                found.put("country_name", s.countryName(country.toUpperCase()));
                out.put("success", true);
                out.put("data", Map.of("city", found));
                return;
            }
        }
        out.put("success", false);
        out.put("verrors", List.of("No city was found for this location."));
    }

    /** The language ids the edit screens post in user_data[langs] (a JSON-like list). */
    static List<Integer> langIds(String langs) {
        List<Integer> ids = new ArrayList<>();
        for (String id : (StubServer.blank(langs) ? "" : langs).replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    /** Action 1003: what the member entered, for the review before the profile goes live. */
    static void review(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(Map.of("key", "username", "title", "Username", "value", member.get("username")));
        items.add(Map.of("key", "gender", "title", "Gender", "value", member.get("gender").equals("F") ? "Woman" : "Man"));
        items.add(Map.of("key", "birthdate", "title", "Birth date", "value", member.birthDate()));
        String country = member.get("country");
        items.add(Map.of("key", "country", "title", "Country", "value", String.valueOf(s.countryName(country)),
                "flag", country.toLowerCase()));
        String city = member.get("city_name");
        for (Map<String, Object> c : cities(s, country)) {
            city = c.get("id").equals(member.get("city")) ? c.get("name").toString() : city;
        }
        items.add(Map.of("key", "city", "title", "City", "value", city));
        items.add(Map.of("key", "about_me", "title", "About me", "value", member.get("about_me")));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("main", "Please check your profile before it goes live.");
        info.put("ok", "Confirm");
        info.put("items", items);
        out.put("success", true);
        out.put("data", Map.of("info", info));
    }

    /** Action 1004: the member confirmed the review. */
    static void confirmReview(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.put("reviewed", true);
        out.put("success", true);
    }


    /** Action 7: a deactivated member becomes active again. */
    static void reactivate(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.put("status", "active");
        member.fields.remove("deactivated");
        out.put("success", true);
        out.put("data", Map.of("status", "active"));
        out.put("user_session", s.userSession(r, member));
    }

    /** Action 4's min_version: the server's setting stub.min_version (an app older than it must update), else config.json's. */
    static void minVersion(Map<String, Object> config) {
        Integer min = Integer.getInteger("stub.min_version");
        if (min != null) {
            config.put("min_version", min);
        }
    }

    /** Action 1's refusal of a suspended or rejected member who may appeal (an appeal_url of theirs): the link. */
    static void appeal(Member member, Map<String, Object> data) {
        if (!member.get("appeal_url").isEmpty()) {
            data.put("appeal", "Appeal");
            data.put("appeal_url", member.get("appeal_url"));
        }
    }
}
