/*
 * Receives callbacks on the channel that TypingSyncManager registers it with. It forwards two of
 * the callbacks as log broadcasts through that manager's context and ignores the rest.
 */
package app.chat;

import app.notify.BroadcastHelper;

public final class TypingListener implements kc.a_2 {

    public final TypingSyncManager service;

    public TypingListener(TypingSyncManager service) {
        this.service = service;
    }

    @Override
    public final void a() {
        // no-op
    }

    @Override
    public final void b(kc.b_2 snapshotChange) {
        // The value from snapshotChange.a.a is turned into a String by tc.a_2.b and sent with
        // event type 5. Method e sends the same way with type 4, so receivers tell the two
        // callbacks apart by that number.
        String valueAsString = tc.a_2.b(snapshotChange.a.a.getValue(), String.class);

        int eventType = 5;

        BroadcastHelper.sendLogBroadcast(this.service.context, eventType, valueAsString);
    }

    @Override
    public final void c() {
        // no-op
    }

    @Override
    public final void d(kc.c_2 error) {
        error.toString();
    }

    @Override
    public final void e(kc.b_2 snapshotChange) {
        String valueAsString = tc.a_2.b(snapshotChange.a.a.getValue(), String.class);

        int eventType = 4;

        BroadcastHelper.sendLogBroadcast(this.service.context, eventType, valueAsString);
    }
}
