/*
 * Holds one chat line: its text, send date, contact and delivery flags.
 */
package com.brireza.Data;

public class MessageDetails {
    public Contact contact;
    public String message;
    public String sentDate;
    public boolean isTypingMsg = false;

    public boolean isSentByMe;
    public boolean isReceived;
}
