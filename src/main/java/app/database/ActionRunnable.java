/*
 * Wraps one deferred call in a Runnable: the constructor captures an integer selector and three
 * untyped arguments, and run() switches on the selector, casts the arguments to the types that
 * case needs and forwards them to a single target. Instances hold only final fields, so the same
 * object can be run more than once with the same inputs. Construction must come before run(). A
 * selector that does not match the argument types shows up only when run() executes, as a
 * ClassCastException from one of the casts.
 */
package app.database;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;

import java.util.Map;

import util.Platform;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

import presenter.AdPresenter;

/**
 * Runs one of several deferred actions, chosen by {@code friend_req_info}, on three captured arguments.
 */
public final class ActionRunnable implements Runnable {
    /**
     * First captured argument, cast in run() to the receiver or dispatcher of the chosen case, for
     * example a MaxAdViewImpl in case 2 or an EglRenderer in case 14.
     */
    public final Object conversation;
    public final Object message;
    public final Object image;
    /**
     * Read once at the start of run(); values 0 to 14 pick a named case, and every other value,
     * negative ones included, reaches the default VideoFileRenderer.d call.
     */
    public final int friend_req_info;

    /**
     * Stores the arguments as given, with no casts or null checks; type checking is left to run().
     */
    public ActionRunnable(int friend_req_info, Object conversation, Object message, Object image) {
        this.friend_req_info = friend_req_info;
        this.conversation = conversation;
        this.message = message;
        this.image = image;
    }

    @Override
    public final void run() {
        switch (this.friend_req_info) {
            case 0: {
                // The cast and getClass() reject a wrongly typed or null argument first; after
                // that, throw null always raises a NullPointerException, so this case never
                // returns normally.
                final BaseListener baseListener = (BaseListener) conversation;
                baseListener.getClass();
                throw null;
            }
            case 1:
                com.applovin.exoplayer2.b.g_2.a_2.h((com.applovin.exoplayer2.b.g_2.a_2) conversation, (com.applovin.exoplayer2.v_2) message, (com.applovin.exoplayer2.c.h_2) image);
                return;
            case 2: {
                final MaxAdViewImpl maxAdViewImpl = (MaxAdViewImpl) conversation;
                final com.applovin.impl.mediation.ads.a_2.a_3 adListener = (com.applovin.impl.mediation.ads.a_2.a_3) message;
                com.applovin.impl.mediation.ads.MaxAdViewImpl.k(maxAdViewImpl, adListener, (com.applovin.impl.mediation.d_2.a_2) image);
                return;
            }
            case 3:
                com.applovin.impl.mediation.d.b_2.a((com.applovin.impl.mediation.d.b_2) conversation, (com.applovin.impl.mediation.b.h_2) message, (com.applovin.impl.mediation.b.g_2.a_2) image);
                return;
            case 4:
                com.applovin.impl.sdk.a.b_2.a((com.applovin.impl.sdk.a.b_2) conversation, (String) message, (Runnable) image);
                return;
            case 5:
                com.applovin.impl.sdk.network.f.a((com.applovin.impl.sdk.network.f) conversation, (com.applovin.impl.sdk.network.h_2) message, (AppLovinPostbackListener) image);
                return;
            case 6:
                com.applovin.impl.sdk.utils.m_2.o((AppLovinAdRewardListener) conversation, (AppLovinAd) message, (Map) image);
                return;
            case 7:
                com.applovin.impl.sdk.utils.m_2.M((AppLovinAdViewEventListener) conversation, (AppLovinAd) message, (AppLovinAdView) image);
                return;
            case 8: {
                final com.google.android.exoplayer2.audio.b_2.a_2 dispatcher = (com.google.android.exoplayer2.audio.b_2.a_2) conversation;
                final com.google.android.exoplayer2.m_2 format = (com.google.android.exoplayer2.m_2) message;
                final decoder.DecoderEvaluation evaluation = (decoder.DecoderEvaluation) image;
                // Both calls go to the same listener object (dispatcher.b): y() with no arguments
                // first, then m() with the format and decoder evaluation.
                final com.google.android.exoplayer2.audio.b_2 listener = dispatcher.b;
                final int sdkInt = Platform.sdkInt;
                listener.y();
                dispatcher.b.m(format, evaluation);
                return;
            }
            case 9: {
                final com.google.android.exoplayer2.drm.c_2.a_2 eventDispatcher = (com.google.android.exoplayer2.drm.c_2.a_2) conversation;
                final com.google.android.exoplayer2.drm.c_2 drmListener = (com.google.android.exoplayer2.drm.c_2) message;
                final Exception exception = (Exception) image;
                // The dispatcher's own a and b fields are passed ahead of the exception, so the
                // listener receives them together with the error.
                drmListener.c0(eventDispatcher.a, eventDispatcher.b, exception);
                return;
            }
            case 10: {
                final com.google.android.exoplayer2.source.rtsp.b_2 source = (com.google.android.exoplayer2.source.rtsp.b_2) conversation;
                final String s = (String) message;
                final com.google.android.exoplayer2.source.rtsp.a_2 channel = (com.google.android.exoplayer2.source.rtsp.a_2) image;
                // The callback is reached through source.c, which must be a refs.TargetRef; the
                // string is stored on the callback before any channel work.
                final com.google.android.exoplayer2.source.rtsp.f.c_2 callback = (com.google.android.exoplayer2.source.rtsp.f.c_2) ((refs.TargetRef) source.c).target;
                callback.c = s;
                final com.google.android.exoplayer2.source.rtsp.g_2.a_2 channelListener = channel.l();
                // A null result from channel.l() skips the registration and leaves this$0.B
                // unchanged; in both paths this$0.i() runs afterwards.
                if (channelListener != null) {
                    final com.google.android.exoplayer2.source.rtsp.d_2 client = callback.this$0.d;
                    final int channelId = channel.c();
                    // The listener is put under the id returned by channel.c(), taken from the
                    // same channel that supplied the listener.
                    client.j.c.put(channelId, channelListener);
                    callback.this$0.B = true;
                }
                callback.this$0.i();
                return;
            }
            case 11: {
                final video.VideoEventListener.Dispatcher videoDispatcher = (video.VideoEventListener.Dispatcher) conversation;
                final com.google.android.exoplayer2.m_2 m_2 = (com.google.android.exoplayer2.m_2) message;
                final decoder.DecoderEvaluation evaluation = (decoder.DecoderEvaluation) image;
                final video.VideoEventListener listener = videoDispatcher.listener;
                final int sdkInt = Platform.sdkInt;
                // beforeInputFormatChanged() is called before onInputFormatChanged(), so the
                // listener gets the notice ahead of the new format and decoder evaluation.
                listener.beforeInputFormatChanged();
                videoDispatcher.listener.onInputFormatChanged(m_2, evaluation);
                return;
            }
            case 12: {
                final concurrent.ExecutorWrapper wrapper = (concurrent.ExecutorWrapper) conversation;
                final Runnable runnable = (Runnable) message;
                final concurrent.SettableTask.Completer completer = (concurrent.SettableTask.Completer) image;
                // The task is not run here: the runnable and completer are wrapped in a
                // DispatchRunnable with selector 10 and submitted to the wrapped executor, so the
                // work happens on whatever thread that executor uses.
                wrapper.executor.execute(new runnables.DispatchRunnable(10, runnable, completer));
                return;
            }
            case 13:
                AdPresenter.Events.dispatch((AdPresenter) conversation, (models.AdModel) message, (bridge.BridgeDelegate) image);
                return;
            case 14:
                EglRenderer.f((EglRenderer) conversation, (EglBase.Context) message, (int[]) image);
                return;
            default:
                // Reached by every selector outside 0 to 14.
                VideoFileRenderer.d((VideoFileRenderer) conversation, (VideoFrame.I420Buffer) message, (VideoFrame) image);
                return;
        }
    }
}
