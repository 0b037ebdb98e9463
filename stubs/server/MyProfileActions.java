// Stand-in part: the server's actions for my profile (switches, photos, verification, login info) and for
// editing my account fields (birth date, username, gender, password), answered from StubServer's members.
package server;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MyProfileActions {

    private MyProfileActions() {
    }

    /** Actions 100 / 101: visible to others, or hidden. */
    static void visibility(StubServer s, StubServer.Request r, Map<String, Object> out, boolean visible) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.put("active", visible ? "1" : "0");
        out.put("success", true);
        out.put("user_session", s.userSession(r, member));
    }

    /** Hidden by its owner (action 101): left out of other members' lists and profile views. */
    static boolean hidden(Member m) {
        return "0".equals(m.get("active"));
    }

    /** Photos for favourites only (action 53) and the viewer not among m's favourites: kept from the viewer. */
    static boolean photosKeptFrom(Member m, Member viewer) {
        return "1".equals(String.valueOf(m.settings.get("fav_option"))) && viewer != m
                && (viewer == null || !m.favourites.contains(viewer.id));
    }

    /** Action 901: calls=1|0. */
    static void receiveCalls(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        if (!"1".equals(r.param("calls")) && !"0".equals(r.param("calls"))) {
            StubServer.badParam(out);
            return;
        }
        member.settings.put("calls_setting", r.param("calls"));
        out.put("success", true);
        out.put("user_session", s.userSession(r, member));
    }

    /** Action 50 (and the reply of 52): my photos, their visibility option and limits. */
    static void mySnaps(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        out.put("success", true);
        out.put("data", snapsData(s, r, member));
    }

    static Map<String, Object> snapsData(StubServer s, StubServer.Request r, Member member) {
        List<Map<String, Object>> snaps = new java.util.ArrayList<>();
        for (Map<String, Object> photo : member.photos) {
            Map<String, Object> snap = new LinkedHashMap<>();
            snap.put("id", photo.get("id"));
            snap.put("tnpicture", r.base + StubServer.FILES_PATH + photo.get("file"));
            snap.put("active", photo.getOrDefault("active", "Y"));
            snap.put("default_pic", Boolean.TRUE.equals(photo.get("default_pic")));
            snaps.add(snap);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("snaps", snaps);
        data.put("fav_option", Integer.parseInt(member.settings.getOrDefault("fav_option", "0").toString()));
        data.put("limit", Integer.parseInt(s.config.getOrDefault("snap_limit", "0").toString()));
        data.put("strs", Map.of("delete", "Delete this photo?", "delete_active",
                "Delete this photo? Members who saw it will no longer see it."));
        data.put("blocked", "1".equals(member.get("photos_blocked")));
        data.put("review_msg", snaps.stream().anyMatch(snap -> !"Y".equals(snap.get("active"))));
        return data;
    }

    /** Action 51: id of one of my photos; the next photo becomes the main one when the main one goes. */
    static void deleteSnap(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> photo = photo(member, r.param("id"));
        if (photo == null) {
            StubServer.badParam(out);
            return;
        }
        member.photos.remove(photo);
        s.files.remove(photo.get("file").toString());
        if (Boolean.TRUE.equals(photo.get("default_pic")) && !member.photos.isEmpty()) {
            member.photos.get(0).put("default_pic", true);
        }
        out.put("success", true);
        out.put("data", Map.of("deleted_snap", Integer.parseInt(photo.get("id").toString())));
        out.put("user_session", s.userSession(r, member));
    }

    /** Action 52: id of an approved photo becomes the main one. */
    static void setDefaultSnap(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> photo = photo(member, r.param("id"));
        if (photo == null || !"Y".equals(photo.getOrDefault("active", "Y"))) {
            StubServer.badParam(out);
            return;
        }
        member.photos.forEach(p -> p.put("default_pic", p == photo));
        out.put("success", true);
        out.put("data", snapsData(s, r, member));
        out.put("user_session", s.userSession(r, member));
    }

    /** Actions 53 / 54: photos visible to favourites only, or to all. */
    static void favouritesOnly(StubServer s, StubServer.Request r, Map<String, Object> out, boolean on) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.settings.put("fav_option", on ? "1" : "0");
        out.put("success", true);
    }

    private static Map<String, Object> photo(Member member, String id) {
        for (Map<String, Object> photo : member.photos) {
            if (String.valueOf(photo.get("id")).equals(id)) {
                return photo;
            }
        }
        return null;
    }

    /** Action 2010: how I log in. */
    static void loginInfo(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        String social = member.get("social_login");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("auth_type_text", social.equals("fb_token") ? "You log in with Facebook."
                : social.equals("google_token") ? "You log in with Google." : "You log in with your e-mail and password.");
        info.put("email", member.get("email"));
        info.put("name", member.get("username"));
        out.put("success", true);
        out.put("data", Map.of("info", info));
    }

    /** Action 1202: status of the location permission. */
    static void locationStatus(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.settings.put("location_status", String.valueOf(r.param("status")));
        out.put("success", true);
    }

    /** Action 1200: the device's last location, lat / lng. */
    static void coordinates(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        try {
            member.fields.put("location", Map.of("lat", Double.parseDouble(r.param("lat")), "lng", Double.parseDouble(r.param("lng"))));
        } catch (RuntimeException e) {
            StubServer.badParam(out);
            return;
        }
        out.put("success", true);
    }

    /** Action 1000: the verification state (the screen reads data.data and data.data.str). */
    static void verify(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        out.put("success", true);
        out.put("data", Map.of("data", verifyData(member)));
    }

    static Map<String, Object> verifyData(Member member) {
        Map<String, Object> str = new LinkedHashMap<>();
        str.put("label", "Verified members get more answers.");
        str.put("verified", "Verified");
        str.put("verify", "Verify with a selfie");
        str.put("delete_verify", "Delete your verification?");
        str.put("start_camera", "Start camera");
        str.put("signup_verify_selfie", "Selfie verification");
        str.put("signup_verify_selfie_info_enable_1", "Take a selfie of your face.");
        str.put("signup_verify_selfie_info_enable_2", "Look straight at the camera.");
        str.put("signup_verify_selfie_info_enable_3", "Only your face is checked; the selfie is not shown.");
        str.put("selfie_errors", Map.of("0", "", "1", "", "2", "No face was found in the selfie. Please try again.",
                "3", "More than one face was found in the selfie. Please try again."));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("str", str);
        boolean verified = "1".equals(member.get("selfie_verified"));
        data.put("selfie_verified", verified ? 1 : 0);
        data.put("show_verify_selfie", !verified);
        if (verified) {
            data.put("show_delete", true);
            data.put("uni_verified", 1);
        }
        if (member.get("social_login").equals("fb_token")) {
            data.put("fb_verified", 1);
        }
        return data;
    }

    /** Action 930: the selfie's result; accepted=1 with a picture verifies me. */
    static void selfiePut(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        if (StubServer.blank(r.param("pic"))) {
            StubServer.badParam(out);
            return;
        }
        if ("1".equals(r.param("accepted")) && "1".equals(r.param("face_count"))) {
            member.fields.put("selfie_verified", "1");
            member.fields.put("selfie", r.param("pic"));
        }
        out.put("success", true);
        out.put("data", Map.of("data", verifyData(member)));
    }

    /** Action 1002: drops my verification. */
    static void deleteVerify(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.remove("selfie_verified");
        member.fields.remove("selfie");
        out.put("success", true);
        out.put("data", Map.of());
    }

    // ---- account fields

    /** Action 58: whether I may change my birth date, and the one I have. */
    static void birthDate(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("can_change", !"1".equals(member.get("bday_changed")));
        data.put("pending_change", member.fields.containsKey("birthdate_pending"));
        data.put("birth_date", member.birthDate());
        out.put("success", true);
        out.put("data", data);
    }

    /** Action 59: year, month, day of a new birth date (age 17 to 90), kept pending for review. */
    static void saveBirthDate(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        LocalDate date;
        try {
            date = LocalDate.of(Integer.parseInt(r.param("year")), Integer.parseInt(r.param("month")), Integer.parseInt(r.param("day")));
        } catch (RuntimeException e) {
            StubServer.badParam(out);
            return;
        }
        int age = java.time.Period.between(date, LocalDate.now()).getYears();
        if (age < 17 || age > 90) {
            out.put("success", false);
            out.put("verrors", List.of("This birth date is not allowed."));
            return;
        }
        member.fields.put("birthdate_pending", Map.of("y", r.param("year"), "m", r.param("month"), "d", r.param("day")));
        out.put("success", true);
        out.put("data", Map.of());
    }

    /** Action 44: cancels my pending birth date. */
    static void cancelBirthDate(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.remove("birthdate_pending");
        out.put("success", true);
        out.put("data", Map.of());
    }

    /** Action 47: whether I may change my username; a pending change can be cancelled. */
    static void canChangeUsername(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        boolean pending = member.fields.containsKey("username_pending");
        data.put("can_change", !pending);
        data.put("has_change", pending);
        data.put("text", pending ? "Your new username " + member.get("username_pending") + " is waiting for approval."
                : "Your username is " + member.get("username") + ". Choose a new one of 3 to 20 letters or digits.");
        out.put("success", true);
        out.put("data", data);
    }

    /** Action 46: id = the new username; errors come back in verrors. */
    static void changeUsername(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        String name = r.param("id");
        Member owner = s.find(name);
        String error = StubServer.blank(name) ? "Please enter a username."
                : !name.matches("[A-Za-z0-9]{3,20}") ? "A username has 3 to 20 letters or digits."
                : owner != null && owner != member ? "This username is already used." : null;
        out.put("success", error == null);
        if (error != null) {
            out.put("verrors", List.of(error));
            return;
        }
        member.fields.put("username_pending", name);
        out.put("data", Map.of());
    }

    /** Action 48: cancels my pending username. */
    static void cancelUsername(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.remove("username_pending");
        out.put("success", true);
        out.put("data", Map.of());
    }

    /** Action 43: whether I may change my gender (once). */
    static void canChangeGender(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("can_change", !"1".equals(member.get("gender_changed")));
        data.put("change_to_male", "Change your gender to male?<br>You can do this only once.");
        data.put("change_to_female", "Change your gender to female?<br>You can do this only once.");
        out.put("success", true);
        out.put("data", data);
    }

    /** Action 42: gender = M|F. */
    static void changeGender(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        String gender = r.param("gender");
        if (!"M".equals(gender) && !"F".equals(gender) || "1".equals(member.get("gender_changed"))) {
            StubServer.badParam(out);
            return;
        }
        member.fields.put("gender", gender);
        member.fields.put("gender_look", gender.equals("M") ? "F" : "M");
        member.fields.put("gender_changed", "1");
        out.put("success", true);
        out.put("data", Map.of());
        out.put("user_session", s.userSession(r, member));
    }

    /** Action 8: txtnewpwd / txtconpwd; a refusal comes back as fatal_message. */
    static void changePassword(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        String password = r.param("txtnewpwd");
        int min = Integer.parseInt(s.config.get("min_pass_len").toString());
        int max = Integer.parseInt(s.config.get("max_pass_len").toString());
        String error = StubServer.blank(password) || !password.equals(r.param("txtconpwd")) ? "The passwords do not match."
                : password.length() < min || password.length() > max ? "A password has " + min + " to " + max + " characters." : "";
        if (error.isEmpty()) {
            member.fields.put("password", password);
        }
        out.put("success", error.isEmpty());
        out.put("data", error.isEmpty() ? Map.of("new_password", password) : Map.of("fatal_message", error));
    }

    /** The questions a contact filter can ask about (ids as ContactFilterActivity picks them, and AppUtils.getFilterIcon draws them). */
    private static final String[][] FILTER_QUESTIONS = {
        {"1", "Marital status", "1:Single", "2:Divorced", "3:Widowed"},
        {"3", "Religion", "10008:Muslim", "20:Christian", "30:Other"},
        {"20", "Smoking", "1:No", "2:Sometimes", "3:Yes"},
        {"21", "Drinking", "1:No", "2:Sometimes", "3:Yes"},
        {"29", "Education", "1:High school", "2:University", "3:Postgraduate"},
        {"25", "Children", "1:None", "2:Living with me", "3:Not living with me"},
        {"26", "Wants children", "1:Yes", "2:No", "3:Not sure"},
    };

    /** Action 220: my contact filter, the questions it can ask about and the countries. */
    @SuppressWarnings("unchecked")
    static void contactFilter(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) member.settings.getOrDefault("contact_filter",
                Map.of("type", 0, "younger", -1, "older", -1, "photo", false)));
        Map<String, Object> questions = new LinkedHashMap<>();
        for (String[] q : FILTER_QUESTIONS) {
            List<Map<String, String>> options = new java.util.ArrayList<>();
            for (int i = 2; i < q.length; i++) {
                options.add(Map.of(q[i].split(":")[0], q[i].split(":")[1]));
            }
            questions.put(q[0], Map.of("extsearchhead", q[1], "options", options));
        }
        user.put("questions_data", questions);
        out.put("success", true);
        out.put("data", Map.of("contact_filter", Map.of("user", user, "countries", s.config.get("countries"))));
    }

    /** Action 221: filter_data[type|ageLess|ageMore|onlyPhoto|countries][i] and filter_data[questions][id][]. */
    static void saveContactFilter(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        String type = r.param("filter_data[type]");
        if (!"0".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            StubServer.badParam(out);
            return;
        }
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("type", Integer.parseInt(type));
        filter.put("younger", Integer.parseInt(r.param("filter_data[ageLess]")));
        filter.put("older", Integer.parseInt(r.param("filter_data[ageMore]")));
        filter.put("photo", "1".equals(r.param("filter_data[onlyPhoto]")));
        Map<String, String> countries = new LinkedHashMap<>();
        Map<String, List<String>> answers = new LinkedHashMap<>();
        r.params.forEach((name, values) -> {
            if (name.startsWith("filter_data[countries][")) {
                countries.put(String.valueOf(countries.size()), values.get(0));
            } else if (name.startsWith("filter_data[questions][")) {
                answers.put(name.replaceAll("filter_data\\[questions\\]\\[([^]]*)\\].*", "$1"), values);
            }
        });
        if (!countries.isEmpty()) {
            filter.put("countries", Json.write(countries));
        }
        filter.put("question", answers);
        member.settings.put("contact_filter", filter);
        out.put("success", true);
        out.put("data", Map.of());
    }

    private static final List<Map<String, String>> LANGUAGES = List.of(Map.of("5", "English"), Map.of("7", "Turkish"),
            Map.of("9", "German"), Map.of("11", "Arabic"));

    /** The names of the member's languages (langs), for a profile's "Languages" row. */
    static String languages(Member member) {
        List<String> names = new java.util.ArrayList<>();
        for (Object id : (List<?>) member.fields.getOrDefault("langs", List.of())) {
            for (Map<String, String> language : LANGUAGES) {
                if (language.containsKey(id.toString())) {
                    names.add(language.get(id.toString()));
                }
            }
        }
        return String.join(", ", names);
    }

    /** The country of origin: the member's answer to question 48 (the edit screen's), or "". */
    @SuppressWarnings("unchecked")
    static String origin(Member member) {
        return String.valueOf(((Map<String, Object>) member.fields.getOrDefault("answers", Map.of())).getOrDefault("48", ""));
    }

    /** The questions of the edit screen beyond the contact filter's, in ProfileEditActivity's order. */
    private static final String[][] EDIT_QUESTIONS = {
        {"2", "Relationship goal", "1:Marriage", "2:Friendship", "3:Not sure yet"},
        {"48", "Nationality", "TR:Turkey", "DE:Germany", "EG:Egypt", "US:United States"},
        {"5", "Height", "1:Under 160 cm", "2:160 to 180 cm", "3:Over 180 cm"},
        {"27", "Body type", "1:Slim", "2:Average", "3:Athletic"},
        {"28", "Job", "1:Student", "2:Employed", "3:Self-employed"},
        {"38", "Hijab", "1:Yes", "2:No"},
    };
    /** Every question of the edit screen: the contact filter's, then the others. */
    private static final List<String[]> QUESTIONS = java.util.stream.Stream.of(FILTER_QUESTIONS, EDIT_QUESTIONS)
            .flatMap(java.util.Arrays::stream).collect(java.util.stream.Collectors.toList());

    /** Action 57: id = a country code; its cities. */
    static void cities(StubServer s, StubServer.Request r, Map<String, Object> out) {
        if (s.member(r, out) == null) {
            return;
        }
        out.put("success", true);
        out.put("data", Map.of("cities", StartActions.cities(s, r.param("id"))));
    }

    /** The name of the city of the config's table, or null. */
    private static String cityName(StubServer s, String country, String id) {
        for (Map<String, Object> city : StartActions.cities(s, country)) {
            if (city.get("id").equals(id)) {
                return city.get("name").toString();
            }
        }
        return null;
    }

    /** Action 55, for the registration's step 2 (registering=1) and the edit screens: my username, profile text,
     *  place, looking-for and languages (user_data), and my answers (user). */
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
        data.put("gender_look", member.get("gender_look"));
        data.put("gender_look_string", member.get("gender_look").equals("F") ? "Women" : member.get("gender_look").equals("B") ? "Both" : "Men");
        data.put("gender_options", Json.write(List.of(Map.of("M", "Men"), Map.of("F", "Women"), Map.of("B", "Both"))));
        data.put("country", member.get("country"));
        if (s.countryName(member.get("country")) != null) {
            data.put("country_name", s.countryName(member.get("country")));
        }
        data.put("city", member.get("city"));
        data.put("city_name", member.get("city_name"));
        data.put("lang_options", LANGUAGES);
        data.put("langs", member.fields.getOrDefault("langs", List.of()));
        Map<String, Object> answered = userdata(member);
        Map<String, Object> user = new LinkedHashMap<>();
        for (String[] q : QUESTIONS) {
            Map<String, Object> question = new LinkedHashMap<>((Map<String, Object>) answered.get(q[0]));
            List<Map<String, String>> options = new java.util.ArrayList<>();
            for (int i = 2; i < q.length; i++) {
                String[] option = q[i].split(":");
                options.add(Map.of(option[0], option[1]));
            }
            question.put("mandatory", q[0].equals("1") || q[0].equals("3") ? "Y" : "N");
            question.put("options", options);
            if (q[0].equals("1")) {
                question.put("can_change", true);
                question.put("pending_change", member.fields.containsKey("marital_pending"));
            }
            user.put(q[0], question);
        }
        out.put("success", true);
        out.put("data", Map.of("user_data", data, "user", user));
    }

    /** My answers as my profile shows them to others (action 40's userdata): each question of the edit screen by its id. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> userdata(Member member) {
        Map<String, Object> answers = (Map<String, Object>) member.fields.getOrDefault("answers", Map.of());
        Map<String, Object> userdata = new LinkedHashMap<>();
        for (String[] q : QUESTIONS) {
            String answer = String.valueOf(answers.getOrDefault(q[0], ""));
            String text = "Not answered";
            for (int i = 2; i < q.length; i++) {
                text = q[i].split(":")[0].equals(answer) ? q[i].split(":")[1] : text;
            }
            userdata.put(q[0], Map.of("extsearchhead", q[1], "userpref", answer, "userpref_text", text));
        }
        return userdata;
    }

    /** Action 56: user_data[...] and questions[id]; a new marital status waits for review; errors in verrors (a
     *  username another member has, with suggestions). */
    static void saveEdit(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        String username = r.param("user_data[username]");
        Member owner = s.find(username);
        if (username != null && (StubServer.blank(username) || owner != null && owner != member)) {
            out.put("success", false);
            out.put("verrors", List.of("This username is taken. You may use one of these:",
                    List.of(username + "1", username + "_tr", username + "2026")));
            return;
        }
        String about = r.param("user_data[about_me]");
        String country = r.param("user_data[country]");
        String error = StubServer.blank(about) || about.length() < Integer.parseInt(s.config.get("profile_about_min").toString())
                ? "Please write more about yourself." : s.countryName(String.valueOf(country)) == null ? "Please choose a country."
                : cityName(s, country, String.valueOf(r.param("user_data[city]"))) == null ? "Please choose a city." : null;
        if (error != null) {
            out.put("success", false);
            out.put("verrors", List.of(error));
            return;
        }
        if (username != null) {
            member.fields.put("username", username);
            member.fields.put("username_set", true);
        }
        member.fields.put("about_me", about);
        member.fields.put("about_lang", r.param("about_lang"));
        String title = r.param("user_data[profile_title]");
        member.fields.put("profile_title", StubServer.blank(title) ? "" : title);
        member.fields.put("country", country);
        member.fields.put("city", r.param("user_data[city]"));
        member.fields.put("city_name", cityName(s, country, r.param("user_data[city]")));
        if (String.valueOf(r.param("user_data[gender_look]")).matches("[MFB]")) {
            member.fields.put("gender_look", r.param("user_data[gender_look]"));
        }
        member.fields.put("langs", StartActions.langIds(r.param("user_data[langs]")));
        @SuppressWarnings("unchecked")
        Map<String, Object> answers = new LinkedHashMap<>((Map<String, Object>) member.fields.getOrDefault("answers", Map.of()));
        r.params.forEach((name, values) -> {
            if (name.startsWith("questions[") && !StubServer.blank(values.get(0))) {
                String id = name.substring(10, name.length() - 1);
                if (id.equals("1") && answers.containsKey("1") && !answers.get("1").equals(values.get(0))) {
                    member.fields.put("marital_pending", values.get(0));
                } else {
                    answers.put(id, values.get(0));
                }
            }
        });
        member.fields.put("answers", answers);
        out.put("success", true);
        out.put("data", Map.of());
    }

    /** Action 45: cancels my pending marital status. */
    static void cancelMarital(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.remove("marital_pending");
        out.put("success", true);
        out.put("data", Map.of());
    }
}
