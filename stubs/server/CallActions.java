// Stand-in part: the app server's call actions (900 may this member be called, 910 the call log),
// answered from the members kept in memory.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class CallActions {

    private CallActions() {
    }

    /** Action 900: "webrtc" when the member named by "id" takes calls, else a fatal_message. */
    static void canCall(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("success", true);
        out.put("data", data);
        Member m = s.members.get(r.param("id"));
        if (m == null || !m.get("status").equals("active") || m.blocks.contains(me.id)) {
            data.put("fatal_message", "This member cannot be called.");
        } else if ("0".equals(m.settings.get("calls_setting"))) {
            data.put("fatal_message", m.get("username") + " does not take calls.");
        } else {
            data.put("webrtc", true);
        }
    }

    /** Action 910: one line of the call log (userid = the other member, type = started, ended ...). */
    static void log(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member me = s.member(r, out);
        if (me == null) {
            return;
        }
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("from", me.id);
        line.put("userid", r.param("userid"));
        line.put("type", r.param("type"));
        s.callLog.add(line);
        out.put("success", true);
    }
}
