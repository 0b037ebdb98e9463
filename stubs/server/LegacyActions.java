// Stand-in part: the server actions of the older layer's screens (RequestsManager's action codes): e-mail change
// and validation.
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LegacyActions {
    private LegacyActions() {}

    /**
     * Action 9: e-mail change. While registering (registering=1) the address is replaced at once; otherwise it
     * waits as pending_email until the member confirms the link. A bad or taken address gives verrors.
     */
    static void changeEmail(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        String email = r.param("email");
        Member owner = s.find(email);
        Map<String, Object> data = new LinkedHashMap<>();
        out.put("data", data);
        if (!StubServer.isEmail(email)) {
            out.put("success", false);
            out.put("verrors", List.of("The e-mail address is not valid."));
            return;
        }
        if (owner != null) {
            out.put("success", false);
            out.put("verrors", List.of(owner == member ? "This is already your e-mail address." : "This e-mail address is already used."));
            return;
        }
        if ("1".equals(r.param("registering"))) {
            member.fields.put("email", email);
            member.fields.remove("pending_email");
            member.fields.remove("email_validated");
            out.put("user_session", s.userSession(r, member));
        } else {
            member.fields.put("pending_email", email);
        }
        out.put("success", true);
    }

    /** Action 10: the e-mail change waiting for confirmation, if any. */
    static void getChangeEmail(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (!member.get("pending_email").isEmpty()) {
            data.put("pending_change", member.get("pending_email"));
        }
        out.put("success", true);
        out.put("data", data);
    }

    /** Action 11: drops the pending e-mail change. */
    static void cancelChangeEmail(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        member.fields.remove("pending_email");
        out.put("success", true);
    }

    /** Actions 16 (send) and 15 (send again): the confirmation link goes to the member's address; counted. */
    static void sendValidation(StubServer s, StubServer.Request r, Map<String, Object> out) {
        Member member = s.member(r, out);
        if (member == null) {
            return;
        }
        int sent = member.get("validation_sent").isEmpty() ? 0 : Integer.parseInt(member.get("validation_sent"));
        member.fields.put("validation_sent", String.valueOf(sent + 1));
        out.put("success", true);
        out.put("data", Map.of("email", member.get("email")));
    }
}
