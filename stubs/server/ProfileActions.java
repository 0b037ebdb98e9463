// Stand-in part: the app server's actions on another member's profile (view 40, favourite 34/35,
// block 70/71, hide 801/802, report options 82 and report 81, answered questions 1100), answered
// from the members kept in memory.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileActions {

    private ProfileActions() {
    }

    /** The member a request names by "id", or null with "fatal_message" in the reply's data. */
    private static Member target(StubServer s, StubServer.Request r, Map<String, Object> data) {
        Member member = s.members.get(r.param("id"));
        if (member == null || !member.get("status").equals("active")) {
            data.put("fatal_message", "This profile is not available.");
            return null;
        }
        return member;
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String picture(StubServer.Request r, Map<String, Object> photo) {
        return r.base + StubServer.FILES_PATH + photo.get("file");
    }

    /** Action 40: the profile page (not for others while the member hides it); the viewer's visit is recorded. */
    @SuppressWarnings("unchecked")
    static void userInfo(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("success", true);
        out.put("data", data);
        Member m = s.members.get(r.param("id"));
        data.put("is_banned", m != null && me.blocks.contains(m.id) ? 1 : 0);
        data.put("is_hidden", m != null && me.hides.contains(m.id) ? 1 : 0);
        data.put("user", new LinkedHashMap<>());
        if (target(s, r, data) == null) {
            return;
        }
        if (m != me && MyProfileActions.hidden(m)) {
            data.put("fatal_message", "This profile is not available.");
            return;
        }
        if (!me.id.equals(m.id)) {
            if (me.views.add(m.id)) {
                PushActions.view(s, r, me, m);
            }
        }
        data.put("in_savedprofiles", flag(me.favourites.contains(m.id)));
        Map<String, Object> user = (Map<String, Object>) data.get("user");
        user.put("id", m.id);
        String snap = "";
        List<Map<String, Object>> pics = new ArrayList<>();
        for (Map<String, Object> photo : m.photos) {
            if ("Y".equals(photo.get("active"))) {
                pics.add(Map.of("id", photo.get("id"), "picture", picture(r, photo)));
                if (snap.isEmpty() || Boolean.TRUE.equals(photo.get("default_pic"))) {
                    snap = picture(r, photo);
                }
            }
        }
        user.put("userdata_snap", snap);
        user.put("pictures_cnt", String.valueOf(pics.size()));
        user.put("private_photos", "0");
        // Photos for favourites only: the app opens them only when I am among the member's favourites.
        boolean favouritesOnly = "1".equals(String.valueOf(m.settings.get("fav_option")));
        user.put("user_snaps", Map.of("pub_pics", MyProfileActions.photosKeptFrom(m, me) ? List.of() : pics,
                "photos_are_private", favouritesOnly));
        user.put("in_their_savedprofiles", flag(m.favourites.contains(me.id)));
        user.put("line1", m.get("username"));
        user.put("line2", m.age() + ", " + m.get("city_name"));
        String country = s.countryName(m.get("country"));
        user.put("line3", country == null ? "" : country);
        user.put("country", m.get("country"));
        boolean online = ListActions.online(s, m);
        user.put("is_online", online);
        user.put("last_online_txt", online ? "Online now" : "Offline");
        user.put("viewed_me_txt", m.views.contains(me.id) ? m.get("username") + " has viewed your profile" : "");
        for (String field : new String[] {"profile_title", "about_me"}) {
            user.put(field, m.get(field));
        }
        user.put("horoscope_text", m.horoscope());
        String languages = MyProfileActions.languages(m);
        if (!languages.isEmpty()) {
            user.put("lang_text", languages);
        }
        user.put("can_call", !me.get("gender").equals(m.get("gender")) && !"0".equals(m.settings.get("calls_setting")));
        user.put("userdata", MyProfileActions.userdata(m));
        List<Map<String, Object>> answered = new ArrayList<>();
        for (Map<String, Object> q : questions(m)) {
            Map<String, Object> item = new LinkedHashMap<>(q);
            item.put("answer", q.get("answertxt"));
            answered.add(item);
        }
        user.put("q", answered);
        List<Map<String, Object>> similar = new ArrayList<>();
        for (Member other : s.members.values()) {
            if (other != m && other != me && other.get("status").equals("active") && !MyProfileActions.hidden(other)
                    && other.get("gender").equals(m.get("gender")) && !me.blocks.contains(other.id)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", other.id);
                item.put("username", other.get("username"));
                item.put("age", other.age());
                item.put("city_name", other.get("city_name"));
                item.put("default_pic_path", ListActions.snap(r, other));
                item.put("is_online", ListActions.online(s, other) ? 1 : 0);
                item.put("country", other.get("country"));
                item.put("ucountry_origin", other.get("country"));
                similar.add(item);
            }
        }
        user.put("sim", similar);
        ChatActions.rewardStats(s, me, m, user);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questions(Member m) {
        Object q = m.fields.get("questions");
        return q == null ? List.of() : (List<Map<String, Object>>) q;
    }

    /** Actions 34/35, 70/71, 801/802: adds the member named by "id" to, or takes it from, one of the acting member's lists. */
    static void toggle(StubServer s, StubServer.Request r, Map<String, Object> out, String list, boolean add) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("data", data);
        Member m = target(s, r, data);
        if (m == null || m == me) {
            out.put("success", false);
            return;
        }
        java.util.Set<String> ids = list.equals("favourites") ? me.favourites : list.equals("blocks") ? me.blocks : me.hides;
        if (add) {
            if (ids == me.favourites && ids.add(m.id)) {
                PushActions.favourite(s, r, me, m);
            }
            ids.add(m.id);
        } else {
            ids.remove(m.id);
        }
        out.put("success", true);
        String done = list.equals("favourites") ? add ? "added to your favourites" : "removed from your favourites"
                : list.equals("blocks") ? add ? "blocked" : "unblocked" : add ? "hidden" : "shown again";
        if (!list.equals("hides") || add || "1".equals(r.param("show_toast"))) {
            data.put("toast_msg", m.get("username") + " " + done + ".");
        }
    }

    /** Action 82: the report reasons, or cannot_report once this member has been reported by the acting one. */
    static void reportOptions(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("success", true);
        out.put("data", data);
        Member m = target(s, r, data);
        if (m == null) {
            data.put("cannot_report", data.remove("fatal_message"));
            return;
        }
        for (Map<String, Object> report : s.reports) {
            if (me.id.equals(report.get("from")) && m.id.equals(report.get("id"))) {
                data.put("cannot_report", "You have already reported " + m.get("username") + ".");
                return;
            }
        }
        data.putAll(s.reportOptions);
    }

    /** Action 81: stores the report; the reported member is blocked unless no_block is sent. */
    static void report(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("data", data);
        Member m = target(s, r, data);
        String error = m == null ? data.get("fatal_message").toString()
                : StubServer.blank(r.param("type")) ? "Please choose a reason." : null;
        if (error != null) {
            out.put("success", false);
            out.put("verrors", List.of(error));
            return;
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("from", me.id);
        for (String field : new String[] {"id", "type", "sub_type", "comments", "photos"}) {
            report.put(field, r.param(field));
        }
        s.reports.add(report);
        if (r.param("no_block") == null) {
            me.blocks.add(m.id);
        }
        out.put("success", true);
    }

    /** Action 1100: the member's answered questions. */
    static void userQuestions(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("success", true);
        out.put("data", data);
        // UserQuestionsActivity reads the list at data.data.data.
        data.put("data", Map.of("data", target(s, r, data) == null ? List.of() : questions(s.members.get(r.param("id")))));
    }
}
