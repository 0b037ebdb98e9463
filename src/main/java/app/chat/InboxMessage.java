/*
 * Holds one inbox row and exposes it through the InboxItem getters and setters: a conversation
 * summary with its latest text, relative send time, flags and sender. parse fills it from a server
 * JSON record. It replaces line breaks in the text with spaces and turns the send time into a
 * short relative label, using the stored or computed timezone offset.
 */
package app.chat;

import android.content.Context;
import android.text.format.DateUtils;

import com.brireza.Data.Session;
import app.ui.InboxItem;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class InboxMessage implements InboxItem {

    public long id;
    public String text;
    /**
     * Null when the message is at most a minute old; otherwise a relative label or, if conversion
     * fails, the raw sendtime text.
     */
    public String sentAgo;
    public boolean read;
    public long messageId;
    public boolean highlighted;
    public long senderId;
    public boolean blocked;
    public UserProfile sender;
    /**
     * Selection state for the inbox list, changed only through select and clearSelected.
     */
    public boolean selected = false;

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final boolean isRead() {
        return read;
    }

    @Override
    public final boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public final boolean isBlocked() {
        return blocked;
    }

    @Override
    public final long getMessageId() {
        return messageId;
    }

    @Override
    public final long getSenderId() {
        return senderId;
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final String getSentAgo() {
        return sentAgo;
    }

    @Override
    public final UserProfile getSender() {
        return sender;
    }

    @Override
    public final void setSender(UserProfile sender) {
        this.sender = sender;
    }

    @Override
    public final void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public final void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public final void setHighlighted(boolean highlighed) {
        this.highlighted = highlighed;
    }

    @Override
    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final void setSentAgo(String sentAgo) {
        this.sentAgo = sentAgo;
    }

    @Override
    public final void select() {
        this.selected = true;
    }

    @Override
    public final void clearSelected() {
        this.selected = false;
    }

    @Override
    public final void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    /**
     * The id, msg_id and senderid values go through Long.parseLong, and a failure there is not
     * caught here.
     */
    public static InboxMessage parse(Context ct, JSONObject jo) {
        InboxMessage msg = new InboxMessage();
        msg.id = Long.parseLong(AppUtils.getJsonString("id", jo));
        String txt = AppUtils.getJsonString("message", jo);
        // Line breaks become spaces so the text shows on one line; for example, "Hi\nthere"
        // becomes "Hi there".
        txt = txt.replace("\n", " ");
        txt = txt.replace("\r", " ");
        msg.text = txt;

        String strSendTime = AppUtils.getJsonString("sendtime", jo);
        // The server time is read as yyyy-MM-dd HH:mm:ss in the US locale; any exception from here
        // on keeps the raw text as sentAgo.
        SimpleDateFormat sdfnew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // keeps the raw send time when it can't be converted
        String newDate = strSendTime;
        try {
            Date sendTime = sdfnew.parse(strSendTime);

            // A stored tz wins; otherwise the offset is computed.
            String timezoneOffset = Session.getPersistPref(ct, "tz", null);
            if (timezoneOffset == null) {
                timezoneOffset = AppUtils.computeTimezoneOffset(ct);
            }

            // Shifts the time by tz minutes. For example, tz "180" adds 10,800,000 ms. A
            // non-integer tz is caught, and the raw send time is kept.
            sendTime.setTime((sendTime.getTime() + 60000L * Integer.parseInt(timezoneOffset)));

            Date now = new Date();
            long diff;
            // Both times are cut to whole minutes before subtracting. A gap of 1 minute or less,
            // including a send time in the future, gives null; a gap of 5 minutes gives DateUtils'
            // relative label for the send time.
            diff = now.getTime() / 60000 - sendTime.getTime() / 60000;
            if (diff <= 1) {
                newDate = null;
            } else {
                newDate = (String) DateUtils.getRelativeTimeSpanString(sendTime.getTime());
            }
        } catch (Exception ex) {
        }

        msg.sentAgo = newDate;
        msg.read = AppUtils.isJsonTrue("flagread", jo);
        msg.messageId = Long.parseLong(AppUtils.getJsonString("msg_id", jo));
        msg.highlighted = AppUtils.isJsonTrue("highlight", jo);
        msg.senderId = Long.parseLong(AppUtils.getJsonString("senderid", jo));
        msg.blocked = AppUtils.isJsonTrue("is_blocked", jo);

        return msg;
    }
}
