// Stand-in part: the server's pushes. A member's device token comes with the login or the next request
// after a new token; a message, a favourite (a match when both favour each other) or a profile view sends
// the member it reaches a push through the messaging stand-in (FirebaseMessaging.send), unless the member
// turned that push off (push_<kind> "0"); a conversation seen sends its other member a read receipt.
package server;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedHashMap;
import java.util.Map;

final class PushActions {

    /** Keeps the device token a request carries; a device belongs to the member who registered it last. */
    static void register(StubServer s, StubServer.Request r, Member member) {
        String token = r.param("device_token");
        if (!StubServer.blank(token)) {
            for (Member other : s.members.values()) {
                if (token.equals(other.get("device_token"))) {
                    other.fields.remove("device_token");
                }
            }
            member.fields.put("device_token", token);
        }
    }

    /** A message (action 33/1600 as stored by ChatActions.send): push type 10, 14, 15 or 16 by its tp. */
    static void message(StubServer s, StubServer.Request r, Member from, Member to, Map<String, Object> m) {
        String tp = String.valueOf(m.get("tp"));
        String type = tp.equals("2") ? "14" : tp.equals("3") ? "15" : tp.equals("4") ? "16" : "10";
        Map<String, String> data = data(s, r, from, type, type.equals("10") ? m.get("text").toString()
                : from.get("username") + " sent you a " + ChatActions.preview(m).toLowerCase() + ".");
        data.put("fid", from.id);
        data.put("fn", from.get("username"));
        data.put("mid", m.get("id").toString());
        data.put("m", m.get("text").toString());
        push(to, "msg", data);
    }

    /** Action 34: push type 30 to the member added to favourites; when that member already favours this one, a
     *  match: type 26 to both, with the other's user_id (the tap opens that profile). */
    static void favourite(StubServer s, StubServer.Request r, Member from, Member to) {
        if (to.favourites.contains(from.id)) {
            match(s, r, from, to);
            match(s, r, to, from);
        } else {
            push(to, "fav", data(s, r, from, "30", from.get("username") + " added you to favourites."));
        }
    }

    private static void match(StubServer s, StubServer.Request r, Member from, Member to) {
        Map<String, String> data = data(s, r, from, "26", "You and " + from.get("username") + " like each other.");
        data.put("user_id", from.id);
        push(to, "match_newest", data);
    }

    /** Action 38: push type 11 (read, fid the reader) to the member whose unseen messages the reader now sees. */
    static void read(StubServer s, Member reader, Member peer) {
        if (peer != null && s.messages.stream().anyMatch(m -> reader.id.equals(m.get("to")) && peer.id.equals(m.get("from"))
                && !Boolean.TRUE.equals(m.get("seen")))) {
            FirebaseMessaging.send(peer.get("device_token"), Map.of("type", "11", "fid", reader.id));
        }
    }

    /** Action 40: push type 25 to the member whose profile is viewed for the first time by this one. */
    static void view(StubServer s, StubServer.Request r, Member from, Member to) {
        push(to, "view", data(s, r, from, "25", from.get("username") + " viewed your profile."));
    }

    private static Map<String, String> data(StubServer s, StubServer.Request r, Member from, String type, String message) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("message", message);
        String image = ChatActions.userData(s, r, from).get("userdata_snap").toString();
        if (!image.isEmpty()) {
            data.put("image", image);
        }
        return data;
    }

    private static void push(Member to, String kind, Map<String, String> data) {
        if (!"0".equals(String.valueOf(to.settings.get("push_" + kind)))) {
            FirebaseMessaging.send(to.get("device_token"), data);
        }
    }
}
