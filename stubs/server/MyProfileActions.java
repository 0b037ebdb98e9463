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
}
