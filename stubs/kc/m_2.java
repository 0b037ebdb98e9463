// Stands for the Firebase Realtime Database's ValueEventListener (obfuscated kc.m_2): a = data changed.
package kc;

public interface m_2 {
    void a(b_2 snapshot);
}
