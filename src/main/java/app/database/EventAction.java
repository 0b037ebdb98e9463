/*
 * Packs an integer kind and two untyped operands so that one object can serve as an SQL
 * transformer, a listener callback or a privacy-flow completion handler. Only invoke reads kind;
 * apply and onFlowCompleted ignore it. Each entry point casts first and second to the types it
 * expects, so whoever builds the object must store operands that fit the path that later runs, or
 * the call fails with a ClassCastException.
 */
package app.database;

import com.applovin.exoplayer2.ak;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

public final class EventAction
        implements app.function.Transformer,
        com.applovin.exoplayer2.l.p_2.a_2,
        com.applovin.impl.privacy.a.c_2.a_2,
        app.events.Listeners.Callback {

    public final int kind;
    public final Object first;
    public final Object second;

    public EventAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object state) {
        String key = (String) this.first;
        Object[] args = (Object[]) this.second;
        ((app.sqlite.SqlDatabase) state).execSql(key, args);
        return null;
    }

    @Override
    public final void invoke(Object target) {
        // Kinds 1 and 2 forward to static helpers, and kinds 4 and 5 call one AnalyticsListener
        // method each. Any other value, including 3, reports audio enabled and then decoder
        // enabled with a track argument of 1.
        switch (this.kind) {
            case 1: {
                Object a = this.first;
                Object b = this.second;
                com.applovin.exoplayer2.a.a_2.g0(
                        (com.applovin.exoplayer2.a.b_2.a_2) a,
                        (ak) b,
                        (com.applovin.exoplayer2.a.b_2) target);
                return;
            }
            case 2: {
                // Kind 2 keeps the name in first and the listener in second, the reverse of the
                // listener position in kind 1, which matches the two-argument constructor below.
                String name = (String) this.first;
                Object listener = this.second;
                com.applovin.exoplayer2.a.a_2.c(
                        (com.applovin.exoplayer2.a.b_2.a_2) listener,
                        name,
                        (com.applovin.exoplayer2.a.b_2) target);
                return;
            }
            case 4: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                PlaybackException error = (PlaybackException) this.second;
                ((AnalyticsListener) target).onPlayerErrorChanged(eventTime, error);
                return;
            }
            case 5: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                app.source.LoadInfo mediaLoad = (app.source.LoadInfo) this.second;
                ((AnalyticsListener) target).onDownstreamFormatChanged(eventTime, mediaLoad);
                return;
            }
            default: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                app.decoder.DecoderStats counters = (app.decoder.DecoderStats) this.second;
                AnalyticsListener listener = (AnalyticsListener) target;
                listener.onAudioEnabled(eventTime, counters);
                listener.onDecoderEnabled(eventTime, 1, counters);
                return;
            }
        }
    }

    /**
     * Builds a kind 2 action; its parameters come in the opposite order to storage, so first holds
     * the name just as invoke expects.
     */
    public EventAction(com.applovin.exoplayer2.a.b_2.a_2 listener, String name) {
        this.kind = 2;
        this.second = listener;
        this.first = name;
    }

    @Override
    public final void onFlowCompleted(com.applovin.impl.privacy.a.a_2 flow) {
        com.applovin.impl.privacy.a.c_2.e(
                (com.applovin.impl.privacy.a.c_2) this.first,
                (com.applovin.impl.privacy.a.c_2.a_2) this.second,
                flow);
    }
}
