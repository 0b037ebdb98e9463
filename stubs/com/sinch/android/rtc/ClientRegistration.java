package com.sinch.android.rtc;

/** Stand-in for Sinch's registration callback: the signed registration the app hands over. */
public interface ClientRegistration {
    void register(String signature, long sequence);
    void registerFailed();
}
