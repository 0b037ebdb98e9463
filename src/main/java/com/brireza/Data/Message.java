/*
 * Plain holder for one conversation list entry. As a ContactBase subtype it can sit in a
 * ContactBase list with Contact and ContactAd items.
 */
package com.brireza.Data;

public class Message extends ContactBase {
    public String senderId;
    public String messageId;
    public String otherid;
    public String senderName;
    public String message;
    public String date;
    public boolean isMessageRead;
    public String imageUrl;
    public String senderCountry;
    public boolean isOnline;
    public boolean isVerified;

    public boolean isDeleted = false;
    public boolean highlight;
    public boolean isFav;
    public String religionLabel;
}
