// Stand-in part: the server's actions for the start, login and registration jobs (cities, the city of a
// location, the registration's edit data, save and review, the location status, reactivation), answered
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
    private static List<Map<String, Object>> cities(StubServer s, String country) {
        Object cities = ((Map<String, Object>) s.config.get("cities")).get(country == null ? "" : country.toUpperCase());
        return cities == null ? List.of() : (List<Map<String, Object>>) cities;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> languages(StubServer s) {
        return (List<Map<String, Object>>) s.config.get("lang_options");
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

    /** Action 55: the member's profile text and languages (user_data) and answered questions (user). */
    @SuppressWarnings("unchecked")
    static void editData(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", member.get("username"));
        if (member.fields.get("username_set") == null) {
            data.put("username_generated", true);
        }
        data.put("profile_title", member.get("profile_title"));
        data.put("about_me", member.get("about_me"));
        data.put("lang_options", languages(s));
        data.put("langs", member.fields.getOrDefault("langs", List.of()));
        Map<String, Object> answers = (Map<String, Object>) member.fields.getOrDefault("questions", Map.of());
        Map<String, Object> user = new LinkedHashMap<>();
        ((Map<String, Object>) s.config.get("questions")).forEach((key, q) -> {
            Map<String, Object> question = new LinkedHashMap<>((Map<String, Object>) q);
            String answer = String.valueOf(answers.getOrDefault(key, ""));
            question.put("userpref", answer);
            question.put("userpref_text", "");
            for (Map<String, Object> option : (List<Map<String, Object>>) question.get("options")) {
                question.put("userpref_text", option.containsKey(answer) ? option.get(answer) : question.get("userpref_text"));
            }
            user.put(key, question);
        });
        out.put("success", true);
        out.put("data", Map.of("user_data", data, "user", user));
    }

    /** Action 56: saves username, about text and languages; a username another member has is refused with
     *  suggestions. */
    static void saveEdit(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        String username = r.param("user_data[username]");
        Member owner = s.find(username);
        if (StubServer.blank(username) || owner != null && owner != member) {
            out.put("success", false);
            out.put("verrors", List.of("This username is taken. You may use one of these:",
                    List.of(username + "1", username + "_tr", username + "2026")));
            return;
        }
        String about = r.param("user_data[about_me]");
        if (StubServer.blank(about) || about.length() < Integer.parseInt(s.config.get("profile_about_min").toString())) {
            out.put("success", false);
            out.put("verrors", List.of("Please write more about yourself."));
            return;
        }
        member.fields.put("username", username);
        member.fields.put("username_set", true);
        member.fields.put("about_me", about);
        member.fields.put("about_lang", r.param("about_lang"));
        String title = r.param("user_data[profile_title]");
        member.fields.put("profile_title", StubServer.blank(title) ? "" : title);
        member.fields.put("langs", langIds(r.param("user_data[langs]")));
        Map<String, Object> answers = new LinkedHashMap<>();
        r.params.forEach((name, values) -> {
            if (name.startsWith("questions[")) {
                answers.put(name.substring(10, name.length() - 1), values.get(0));
            }
        });
        member.fields.put("questions", answers);
        out.put("success", true);
        out.put("data", Map.of());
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
