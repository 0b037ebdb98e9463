// Stand-in part: the server's chat actions (inbox, conversations, messages, media messages, sharing,
// and the block / favourite lists the chat menu changes), answered from StubServer's members and messages.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ChatActions {
    static final int PAGE_SIZE = 20;

    private ChatActions() {
    }

    /** Action 30: one inbox page, the newest message of each conversation first. */
    static void inbox(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        for (Map<String, Object> m : visible(s, me)) {
            last.remove(other(m, me)); // a conversation moves up with its newest message
            last.put(other(m, me), m);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : last.entrySet()) {
            Member peer = s.members.get(e.getKey());
            Map<String, Object> m = e.getValue();
            Map<String, Object> row = refUser(s, r, me, peer);
            row.put("id", peer.id);
            row.put("message", preview(m));
            row.put("sendtime", m.get("date"));
            row.put("flagread", flag(Boolean.TRUE.equals(m.get("seen"))));
            row.put("msg_id", m.get("id"));
            row.put("highlight", flag(me.id.equals(m.get("to")) && !Boolean.TRUE.equals(m.get("seen"))));
            row.put("senderid", m.get("from"));
            rows.add(0, row);
        }
        int page = Math.max(1, parse(r.param("pageID"), 1));
        int total = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Map<String, Object>> shown = rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("messages", Map.of("data", shown, "page_numbers", Map.of("current", page, "total", total)));
        // A member with no contact filter of her own is offered one (the app shows it while message notifications are off).
        if (Boolean.TRUE.equals(s.config.get("has_contact_filter")) && !me.settings.containsKey("contact_filter")) {
            data.put("cf_notify", "Unwanted messages? Set a contact filter");
        }
        out.put("success", true);
        out.put("data", data);
    }

    /**
     * The stats of a profile (action 40): "rw" when the member has as many conversations as the config's
     * free_conversations and has none with this one yet: the app then asks for a rewarded video before the first message.
     */
    static void rewardStats(StubServer s, Member me, Member peer, Map<String, Object> user) {
        java.util.Set<String> peers = new java.util.HashSet<>();
        for (Map<String, Object> m : visible(s, me)) {
            peers.add(other(m, me));
        }
        Object free = s.config.get("free_conversations");
        if (free instanceof Number && !peers.contains(peer.id) && peers.size() >= ((Number) free).intValue()) {
            user.put("stats", Map.of("rw", 1));
        }
    }

    /** The other member of the conversation (param id); with a session but no such member the action fails. */
    private static Member peer(StubServer s, StubServer.Request r, Map<String, Object> out, Member me) {
        Member peer = me == null ? null : s.members.get(r.param("id"));
        if (peer == null && me != null) {
            out.put("success", false);
        }
        return peer;
    }

    /** Action 1300: the inbox row data of one member who wrote for the first time. */
    static void mailboxUser(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        Member peer = peer(s, r, out, me);
        if (peer == null) {
            return;
        }
        out.put("success", true);
        out.put("data", Map.of("user", userRec(s, r, me, peer)));
    }

    /**
     * Actions 32 / 37: the conversation with member id: the newest chat_len (config) messages; with msgid, the
     * messages from it on (full=1: up to it), the known one included, as the app skips the overlapping entry.
     * Incoming messages become seen.
     */
    static void conversation(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        Member peer = peer(s, r, out, me);
        if (peer == null) {
            return;
        }
        long known = parse(r.param("msgid"), 0);
        boolean full = "1".equals(r.param("full"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : visible(s, me)) {
            long id = parse(m.get("id").toString(), 0);
            if (other(m, me).equals(peer.id) && (known == 0 || (full ? id <= known : id >= known))) {
                list.add(message(m));
                if (me.id.equals(m.get("to"))) {
                    m.put("seen", true);
                }
            }
        }
        Object max = s.config.get("chat_len");
        if (known == 0 && max instanceof Number && list.size() > ((Number) max).intValue()) {
            list = list.subList(list.size() - ((Number) max).intValue(), list.size()); // the first load: the newest chat_len
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userrec", userRec(s, r, me, peer));
        String status = peer.get("status");
        data.put("fatal_message", status.equals("suspended") || status.equals("rejected") ? "This profile is " + status + "." : "");
        data.put("status", status);
        data.put("previous_messages", list);
        out.put("success", true);
        out.put("data", data);
        out.put("user_session", s.userSession(r, me)); // the unread count once these are seen
    }

    /**
     * Action 33 (text: msg) and 1600 (t=2 images, 3 voice, 4 video: d = JSON array of the uploaded keys, which
     * become the file addresses in "pics"). Refused with verrors when either member blocks the other.
     */
    static void send(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        Member peer = peer(s, r, out, me);
        if (peer == null) {
            return;
        }
        String type = r.param("t") == null ? "1" : r.param("t");
        String text = r.param("msg");
        String error = null;
        if (peer.blocks.contains(me.id) || me.blocks.contains(peer.id)) {
            error = "You can't send messages to " + peer.get("username") + ".";
        } else if (type.equals("1") && StubServer.blank(text == null ? null : text.trim())) {
            error = "Please write a message.";
        } else if (!type.equals("1") && !uploaded(s, r.param("d"), type.equals("4") ? ".mp4" : "")) {
            error = "The file was not uploaded.";
        }
        if (error != null) {
            out.put("success", false);
            out.put("verrors", List.of(error));
            return;
        }
        String id = String.valueOf(s.nextId++);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("from", me.id);
        m.put("to", peer.id);
        m.put("text", text == null ? "" : text);
        m.put("date", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US).format(StubServer.now()));
        m.put("seen", false);
        m.put("tp", type);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msgid", id);
        if (!type.equals("1")) {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Object key : (List<?>) Json.parse(r.param("d"))) {
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("id", String.valueOf(s.nextId++));
                // The app puts its image_url_prefix / thumbnail_url_prefix (config) before the key.
                pic.put("p", key.toString());
                if (type.equals("3")) {
                    pic.put("d", String.valueOf(parse(r.param("duration"), 0)));
                }
                pics.add(pic);
            }
            m.put("text", Json.write(pics));
            data.put("pics", pics);
        }
        s.messages.add(m);
        PushActions.message(s, r, me, peer, m);
        out.put("success", true);
        out.put("data", data);
    }

    /** Action 1602: the members a shared image can go to (those I have a conversation with), one page. */
    static void sharePage(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Member> peers = new LinkedHashMap<>();
        for (Map<String, Object> m : visible(s, me)) {
            peers.put(other(m, me), s.members.get(other(m, me)));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Member peer : peers.values()) {
            if (!me.blocks.contains(peer.id) && !peer.blocks.contains(me.id)) {
                rows.add(0, Map.of("userdata", userData(s, r, peer)));
            }
        }
        int page = Math.max(1, parse(r.param("pageID"), 1));
        int total = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Map<String, Object>> shown = rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE));
        out.put("success", true);
        out.put("data", Map.of("data", Map.of("data", shown, "page_numbers", Map.of("current", page, "total", total), "to", shown.size())));
    }

    /** Action 1601: one media message (t, d) to each member of the JSON array id. */
    static void sendToMany(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Object ids;
        try {
            ids = Json.parse(String.valueOf(r.param("id")));
        } catch (RuntimeException e) {
            ids = null;
        }
        if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) {
            out.put("success", false);
            out.put("verrors", List.of("Please choose a member."));
            return;
        }
        for (Object id : (List<?>) ids) {
            r.params.put("id", List.of(id.toString()));
            out.clear();
            send(s, r, out);
            if (!Boolean.TRUE.equals(out.get("success"))) {
                return;
            }
        }
    }

    /** Each key of the JSON array d (with the suffix: a video's film) is a file in the uploads bucket. */
    static boolean uploaded(StubServer s, String d, String suffix) {
        Object keys;
        try {
            keys = StubServer.blank(d) ? null : Json.parse(d);
        } catch (RuntimeException e) {
            keys = null;
        }
        if (!(keys instanceof List) || ((List<?>) keys).isEmpty()) {
            return false;
        }
        for (Object key : (List<?>) keys) {
            if (!java.nio.file.Files.isRegularFile(StubServer.uploaded(StubServer.UPLOADS_PATH + s.config.get("linode_bucket") + "/" + key + suffix))) {
                return false;
            }
        }
        return true;
    }

    /** Action 38: the messages from member id to me are seen. */
    static void seen(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        PushActions.read(s, me, s.members.get(r.param("id")));
        for (Map<String, Object> m : s.messages) {
            if (me.id.equals(m.get("to")) && String.valueOf(r.param("id")).equals(m.get("from"))) {
                m.put("seen", true);
            }
        }
        out.put("success", true);
        out.put("user_session", s.userSession(r, me));
    }

    /** Action 80: the conversation with member id leaves my inbox; block=1 also blocks the member. */
    @SuppressWarnings("unchecked")
    static void delete(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        Member peer = peer(s, r, out, me);
        if (peer == null) {
            return;
        }
        for (Map<String, Object> m : visible(s, me)) {
            if (other(m, me).equals(peer.id)) {
                ((List<String>) m.computeIfAbsent("deleted_by", k -> new ArrayList<String>())).add(me.id);
            }
        }
        if ("1".equals(r.param("block"))) {
            me.blocks.add(peer.id);
        }
        out.put("success", true);
        out.put("user_session", s.userSession(r, me));
    }

    /** The messages a member still has (not deleted on their side), oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> visible(StubServer s, Member me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : s.messages) {
            List<String> deleted = (List<String>) m.get("deleted_by");
            if ((me.id.equals(m.get("from")) || me.id.equals(m.get("to"))) && (deleted == null || !deleted.contains(me.id))) {
                list.add(m);
            }
        }
        return list;
    }

    static String other(Map<String, Object> m, Member me) {
        return me.id.equals(m.get("from")) ? m.get("to").toString() : m.get("from").toString();
    }

    /** One message as ChatMessage.parse reads it. */
    static Map<String, Object> message(Map<String, Object> m) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", m.get("id"));
        json.put("senderid", m.get("from"));
        json.put("sendtime", m.get("date"));
        json.put("message", m.get("text"));
        json.put("tp", m.getOrDefault("tp", "1"));
        json.put("flagread", flag(Boolean.TRUE.equals(m.get("seen"))));
        return json;
    }

    static String preview(Map<String, Object> m) {
        switch (String.valueOf(m.getOrDefault("tp", "1"))) {
            case "2": return "Photo";
            case "3": return "Voice message";
            case "4": return "Video";
            default: return m.get("text").toString();
        }
    }

    /** An inbox row's member part (UserProfile.fromRefJson). */
    static Map<String, Object> refUser(StubServer s, StubServer.Request r, Member me, Member peer) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("refuid", peer.id);
        row.put("is_online", flag(ListActions.online(s, peer)));
        row.put("in_fav", flag(me.favourites.contains(peer.id)));
        row.put("status", peer.get("status"));
        row.put("is_blocked", flag(me.blocks.contains(peer.id)));
        row.put("userdata", userData(s, r, peer));
        return row;
    }

    /** The conversation's member (UserProfile.fromJson). */
    static Map<String, Object> userRec(StubServer s, StubServer.Request r, Member me, Member peer) {
        Map<String, Object> rec = refUser(s, r, me, peer);
        rec.put("id", peer.id);
        rec.put("can_call", flag("1".equals(String.valueOf(peer.settings.getOrDefault("calls_setting", "1")))));
        rec.put("cannot_send_by_status", flag(!peer.get("status").equals("active")));
        return rec;
    }

    static Map<String, Object> userData(StubServer s, StubServer.Request r, Member peer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", peer.id);
        data.put("line1", peer.get("username"));
        data.put("line2", peer.age() + (peer.get("city_name").isEmpty() ? "" : ", " + peer.get("city_name")));
        String country = s.countryName(peer.get("country"));
        data.put("line3", country == null ? "" : country);
        String snap = "";
        for (Map<String, Object> photo : peer.photos) {
            if (Boolean.TRUE.equals(photo.get("default_pic"))) {
                snap = r.base + StubServer.FILES_PATH + photo.get("file");
            }
        }
        data.put("userdata_snap", snap);
        data.put("verified", "0");
        data.put("c", peer.get("country"));
        // The country of origin: its name (con) and code (co, the flag).
        String origin = MyProfileActions.origin(peer);
        String originName = s.countryName(origin);
        data.put("con", originName == null ? "" : originName);
        data.put("co", originName == null ? "" : origin);
        data.put("pictures_cnt", peer.photos.size());
        return data;
    }

    static String flag(boolean value) {
        return value ? "1" : "0";
    }

    static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
