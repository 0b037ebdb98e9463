/*
 * At construction, builds a reference under a "typing" path and a child of it named by the user id
 * stored in session_Prefs. client keeps the "typing" reference and channel keeps the user's child.
 * A new TypingListener is then wrapped and attached to channel, so its callbacks reach this
 * manager's context.
 */
package app.chat;

import app.appcore.WebRtcCallManager;
import app.util.PrefsUtil;

public final class TypingSyncManager {

    public kc.e_2 channel;
    public kc.e_2 client;
    public WebRtcCallManager context;
    public TypingListener listener;
    public String userId;

    public TypingSyncManager(WebRtcCallManager context) {
        this.context = context;

        String userId = PrefsUtil.getString2(context, "userid", "session_Prefs");

        this.userId = userId;

        kc.g_2 firebaseDatabase = kc.g_2.b();
        firebaseDatabase.a();

        pc.o_2 appContext = firebaseDatabase.c;
        pc.k_2 prefix = pc.k_2.d;

        uc.i_2 e = uc.i_2.f;

        if (prefix.isEmpty()) {
            sc.n_2.b("typing");
        } else {
            sc.n_2.a("typing");
        }

        pc.k_2 subPath = new pc.k_2("typing");

        pc.k_2 path = prefix.b(subPath);
        kc.e_2 rootRef = new kc.e_2(appContext, path);

        this.client = rootRef;
        kc.e_2 userRef = rootRef.f(userId);
        this.channel = userRef;

        String tag = "rtdbtyping_sync_off";
        // channel.c(true) runs unless the rtdbtyping_sync_off preference is true; a missing
        // preference counts as false.
        boolean off = PrefsUtil.getBoolean2(context, tag, false);
        if (!off) {
            boolean debug = true;
            this.channel.c(debug);
        }

        if (this.listener != null) {
            this.channel.d(this.listener);
        }

        // The listener holds this manager and reads its context when a callback fires; context is
        // set first in the constructor. The listener is wrapped together with values taken from
        // chan and registered through chan.a.
        TypingListener newListener = new TypingListener(this);
        this.listener = newListener;

        kc.k_2 chan = this.channel;

        pc.a_2 filter = new pc.a_2(chan.a, newListener, chan.b());

        chan.a(filter);
    }
}
