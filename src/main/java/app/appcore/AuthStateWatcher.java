/*
 * Reacts to FirebaseAuth state callbacks by building or tearing down the call machinery held in
 * WebRtcCallManager. When the auth instance's field f is non-null, it calls startSession and
 * creates one TypingSyncManager. Otherwise it detaches the CallSession's listeners, drops session
 * and peer, and unhooks and discards the typing manager. Every step runs inside one try block, so
 * an exception part way through skips the remaining teardown and is only logged.
 */
package app.appcore;

import app.chat.TypingListener;
import app.chat.TypingSyncManager;

import com.applovin.exoplayer2.a.m_2;
import com.google.firebase.auth.FirebaseAuth;

public final class AuthStateWatcher implements FirebaseAuth.a_2 {
    public final WebRtcCallManager manager;

    public AuthStateWatcher(WebRtcCallManager webRtcCallManager) {
        this.manager = webRtcCallManager;
    }

    @Override
    public final void a(FirebaseAuth firebaseAuth) {
        WebRtcCallManager webRtcCallManager = this.manager;
        webRtcCallManager.getClass();
        try {
            if (firebaseAuth.f != null) {
                webRtcCallManager.startSession();
                // This check stops repeated callbacks from creating a second TypingSyncManager. A
                // new one is made only after the other branch has set the field to null.
                if (webRtcCallManager.authStateHandle == null) {
                    webRtcCallManager.authStateHandle = new TypingSyncManager(webRtcCallManager);
                }
            } else {
                CallSession callSession = webRtcCallManager.session;
                if (callSession != null) {
                    callSession.clearCallData();
                    callSession.removeSdpListener();
                    kc.k_2 candidates = callSession.candidatesRef;
                    if (candidates != null) {
                        IceCandidateListener iceCandidateListener = callSession.candidateListener;
                        if (iceCandidateListener != null) {
                            candidates.d(iceCandidateListener);
                        }
                        callSession.candidatesRef = null;
                    }
                    CallSignalListener callSignalListener = callSession.requestListener;
                    if (callSignalListener != null) {
                        callSession.requestRef.d(callSignalListener);
                    }
                }
                // With session and peer null, makeCall refuses to open a call screen until
                // startSession builds new ones.
                webRtcCallManager.session = null;
                webRtcCallManager.peer = null;
                TypingSyncManager typingSyncManager = webRtcCallManager.authStateHandle;
                if (typingSyncManager != null) {
                    typingSyncManager.channel.c(false);
                    typingSyncManager.channel.i(null).addOnSuccessListener(new w1.d_2(6)).addOnFailureListener(new m_2(6));
                    TypingListener typingListener = typingSyncManager.listener;
                    if (typingListener != null) {
                        typingSyncManager.channel.d(typingListener);
                    }
                    webRtcCallManager.authStateHandle = null;
                }
            }
        } catch (Exception e) {
            androidx.activity.Reports.logFirebaseException(e);
        }
    }
}
