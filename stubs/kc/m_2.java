// Stands for the Firebase Realtime Database's ValueEventListener (obfuscated kc.m_2): a = data changed.
// Its implementer (SdpResponseListener) declares no method, so a has an empty default.
package kc;

public interface m_2 {
    default void a(b_2 snapshot) {
    }
}
