// Stand-in part: the server's settings and account actions (notification settings, feedback, deactivate,
// delete), answered from the members kept by StubServer.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsActions {

    static final String[] NOTIFY_KEYS = {"msg", "wink", "fav", "view", "match_newest"};

    private SettingsActions() {
    }

    /** Action 380: the member's e-mail and push switches, "1" unless saved otherwise. */
    static void notifySettings(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> settings = new LinkedHashMap<>();
        for (String key : NOTIFY_KEYS) {
            settings.put("email_" + key, member.settings.getOrDefault("email_" + key, "1"));
            settings.put("push_" + key, member.settings.getOrDefault("push_" + key, "1"));
        }
        out.put("success", true);
        out.put("data", Map.of("notify_settings", settings));
    }

    /** Action 381: notify_settings[email_X] / [push_X], each "1" or "0". */
    static void saveNotifySettings(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        for (String key : NOTIFY_KEYS) {
            for (String kind : new String[] {"email_", "push_"}) {
                String value = r.param("notify_settings[" + kind + key + "]");
                if ("1".equals(value) || "0".equals(value)) {
                    member.settings.put(kind + key, value);
                }
            }
        }
        out.put("success", true);
        out.put("data", Map.of());
    }

    /** Action 21: whether the member may write to us; fatal_message when the member's feedback is closed. */
    static void canFeedback(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (!member.get("feedback_closed").isEmpty()) {
            data.put("fatal_message", member.get("feedback_closed"));
        }
        out.put("success", true);
        out.put("data", data);
    }

    /** Action 20: a comment (type 0 contact us, 10 promote us) of the cookie's member, kept with the device info. */
    @SuppressWarnings("unchecked")
    static void comment(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.members.get(s.sessions.get(r.sid));
        if (member == null) {
            out.put("nosession", true);
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("data", data);
        out.put("user_session", s.userSession(r, member));
        out.put("success", true);
        String text = r.param("txtcomments");
        if (StubServer.blank(text) || text.trim().length() < 8) {
            data.put("verrors", "Please write a few words.");
            return;
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        for (String name : new String[] {"txtcomments", "type", "photos", "text_lang", "os_version", "build_model", "locale"}) {
            if (r.param(name) != null) {
                comment.put(name, r.param(name));
            }
        }
        ((List<Object>) member.fields.computeIfAbsent("comments", k -> new ArrayList<>())).add(comment);
    }

    /** Action 6: the profile is deactivated (status 15) and its session ends. */
    static void deactivate(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.put("status", "15");
        member.fields.put("deactivated", StubServer.now().toLocalDate().toString());
        member.fields.remove("device_token");
        s.sessions.values().removeIf(member.id::equals);
        out.remove("user_session");
        out.put("success", true);
        out.put("data", Map.of());
    }

    /** Action 800: with the member's password (delete_pass) the member is removed, else verrors. */
    static void delete(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        if (!member.get("password").equals(r.param("delete_pass"))) {
            out.put("success", false);
            out.put("verrors", List.of("The password is not right."));
            return;
        }
        s.members.remove(member.id);
        s.sessions.values().removeIf(member.id::equals);
        for (Member other : s.members.values()) {
            other.favourites.remove(member.id);
            other.views.remove(member.id);
            other.blocks.remove(member.id);
            other.hides.remove(member.id);
        }
        s.messages.removeIf(m -> member.id.equals(m.get("from")) || member.id.equals(m.get("to")));
        out.remove("user_session");
        out.put("success", true);
        out.put("data", Map.of());
    }

    /** Action 2100: the error the app met (an upload that failed) is kept with the member, or the session's visitor. */
    @SuppressWarnings("unchecked")
    static void noConnection(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.members.get(s.sessions.get(r.sid));
        if (member != null) {
            ((List<Object>) member.fields.computeIfAbsent("errors", k -> new ArrayList<>())).add(String.valueOf(r.param("error")));
        }
        out.put("success", true);
        out.put("data", Map.of());
    }
}
