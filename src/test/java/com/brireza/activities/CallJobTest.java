package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppHost.node;

import android.os.Looper;

import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import start.AppHost;

/**
 * Calls: Selin's app against the server stand-in; the other member's side is played on the Realtime Database
 * stand-in's signalling nodes, as that member's app writes them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallJobTest extends JobTest {
    private AppHost host;

    @Before
    public void newDatabaseTree() throws Exception {
        // The database stand-in's tree lives as long as the process: each test starts on a new one, so the
        // call sessions of earlier tests' apps (still listening on the old tree) answer no signal here.
        kc.g_2.b().c = null;
    }

    private UserProfileActivity open(String id) {
        host = logIn("selin@example.com", "selin123");
        host.play("link https://localhost/showprofile?id=" + id);
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        return (UserProfileActivity) host.top();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(String... path) {
        return (Map<String, Object>) AppHost.read(path);
    }

    /** Writes a node as Can's (108) app would, and lets Selin's app take it in. */
    private void peerWrites(Object value, String... path) {
        node(path).i(value);
        settle();
    }

    /** Runs the main looper while the app's other threads (signalling, requests) do their part. */
    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
        }
    }

    @Test
    public void theCallItemsShowOnceTheCallSessionRunsAndOnlyForMembersWhoTakeCalls() {
        UserProfileActivity can = open("108");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.session);
        assertTrue(app.isSignalingReady());
        assertTrue(can.callMenuItem.isVisible());
        host.play("link https://localhost/showprofile?id=102");
        assertFalse(((UserProfileActivity) host.top()).callMenuItem.isVisible());
    }

    @Test
    public void anAnsweredCallConnectsThroughTheSignallingNodesAndHangsUp() {
        open("108");
        host.play("menu action_call");
        host.play("allow");
        assertEquals(screens.toString(), WebRTCCallActivity.class, host.top().getClass());
        assertEquals("req", read("calls_req_ack", "108", "101").get("type"));

        host.play("other murat@example.com answer");
        assertNotNull(read("calls_data", "108", "101", "candidates"));
        settle();

        WebRTCCallActivity call = (WebRTCCallActivity) host.top();
        assertFalse(lastScreen(), call.isIncomingCall);
        assertEquals(android.view.View.VISIBLE, call.findViewById(com.turkiye.turkiye.R.id.endCallButton).getVisibility());
        assertEquals("started", server.callLog.get(0).get("type"));
        assertEquals("108", server.callLog.get(0).get("userid"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        settle();
        host.play("tap endCallButton");
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        assertTrue(server.callLog.toString(), server.callLog.stream().anyMatch(line -> "ended".equals(line.get("type"))));
    }

    @Test
    public void anIncomingCallRingsAndIsAnsweredThroughTheSignallingNodes() {
        open("102");
        // Can's phone: the request, on Selin's ack the offer, on her answer its candidate.
        host.play("other can@example.com call Selin voice");
        WebRTCCallActivity call = (WebRTCCallActivity) host.top();
        assertTrue(call.isIncomingCall);
        assertEquals(android.view.View.VISIBLE, call.findViewById(com.turkiye.turkiye.R.id.answerButton).getVisibility());

        host.play("tap answerButton");
        assertEquals(android.view.View.VISIBLE, call.findViewById(com.turkiye.turkiye.R.id.endCallButton).getVisibility());
        assertEquals("started", server.callLog.get(0).get("type"));
        host.play("tap endCallButton");
        assertEquals(UserProfileActivity.class, host.top().getClass());
    }

    @Test
    public void anUnansweredCallSaysTheMemberIsNotOnline() {
        open("108");
        host.play("menu action_call");
        host.play("allow");
        WebRTCCallActivity call = (WebRTCCallActivity) host.top();
        assertFalse(lastScreen(), call.isIncomingCall);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(call.getString(com.turkiye.turkiye.R.string.call_member_not_online), call.callStateText.getText().toString());
    }

    /** {from, type}: what CallSession.sendSignal writes in the other member's request slot. */
    private static Map<String, Object> signal(String from, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("type", type);
        return map;
    }

    @Test
    public void aDeclinedCallEndsTheCallersScreenByItsHangupTimer() {
        open("108");
        host.play("menu action_call");
        host.play("allow");
        peerWrites(signal("108", "ack"), "calls_req_ack", "101", "108");
        assertNotNull(lastScreen(), read("calls_data", "108", "101", "sdp"));
        // Murat's phone rings with the offer and he declines: his endCall sends hangup and clears the call data.
        host.play("other murat@example.com hangup");
        WebRTCCallActivity call = (WebRTCCallActivity) host.top();
        assertEquals(5, call.callStatus);
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
        host.play("wait");
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
        assertTrue(server.callLog.toString(), server.callLog.isEmpty());
        assertEquals(null, read("calls_req_ack", "108", "101"));
    }

    @Test
    public void aBusyMemberAnswersBusyAndTheCallEndsByItsTimeout() {
        open("108");
        host.play("menu action_call");
        host.play("allow");
        // Emre calls Selin while her call screen is up: her app answers him busy.
        peerWrites(signal("102", "req"), "calls_req_ack", "101", "102");
        assertEquals("busy", read("calls_req_ack", "102", "101").get("type"));
        assertEquals(WebRTCCallActivity.class, host.top().getClass());
        // Can is in another call: his app answers Selin busy.
        node("calls_req_ack", "101", "108").i(signal("108", "busy"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        WebRTCCallActivity call = (WebRTCCallActivity) host.top();
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
        host.play("wait");
        assertEquals(screens.toString(), UserProfileActivity.class, host.top().getClass());
    }

    @Test
    public void aRingingCallThatIsNotAnsweredEndsByItsConnectTimeoutAndHangsUp() {
        open("108");
        host.play("menu action_call");
        host.play("allow");
        // Can's app listens on his request slot, as its CallSession does; his phone acks and rings.
        java.util.List<Object> heard = new java.util.ArrayList<>();
        kc.a_2 slot = new kc.a_2() {
            public void a() { }
            public void b(kc.b_2 snapshot) { }
            public void c() { }
            public void d(kc.c_2 error) { }
            public void e(kc.b_2 snapshot) { heard.add(((Map<?, ?>) snapshot.a()).get("type")); }
        };
        kc.e_2 canSlot = node("calls_req_ack", "108");
        canSlot.a(new pc.a_2(canSlot.a, slot, canSlot.b()));
        peerWrites(signal("108", "ack"), "calls_req_ack", "101", "108");
        WebRTCCallActivity call = (WebRTCCallActivity) host.top();
        assertEquals(call.getString(com.turkiye.turkiye.R.string.call_ringing), call.callStateText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        canSlot.d(slot);
        assertTrue(call.isFinishing());
        assertEquals(java.util.Arrays.asList("req", "hangup"), heard);
    }
}
