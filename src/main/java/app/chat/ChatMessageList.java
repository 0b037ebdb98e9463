/*
 * Keeps a thread's messages in allMessages and builds displayItems from them. displayItems is the
 * list the chat screen shows, with a date header before each run of same-day messages and an
 * optional show-all marker at the top. addMessage and createPendingMessage append to both lists,
 * while rebuildDisplay clears displayItems and regenerates it from allMessages. lastDateText
 * carries the last header text from one call to the next, so headers depend on the order in which
 * items are added. Messages not sent by the user set scrollPending in the shared meta.
 */
package app.chat;

import android.content.Context;
import android.text.format.DateFormat;

import app.model.ImageAttachment;
import app.model.MessageStatus;
import app.model.MessageType;
import app.model.VideoAttachment;
import app.model.VoiceAttachment;
import app.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ChatMessageList {

    public ChatMeta meta = new ChatMeta();
    /**
     * Holds ChatMessage objects only; the loops in this class cast each element to ChatMessage.
     */
    public ArrayList allMessages = new ArrayList();
    public ArrayList<ChatMessage> displayItems =
            new ArrayList<ChatMessage>();
    /**
     * Text of the last header added; null makes the next dated item get a header.
     */
    public String lastDateText = null;

    /**
     * A null date adds nothing. The date is formatted with the device's localized medium date
     * pattern, and a header is added only when that text differs, ignoring case, from
     * lastDateText, so two messages on the same day share one header.
     */
    public final void addDateHeader(Date messageDate, Context context) {
        if (messageDate != null) {

            java.text.DateFormat formatter =
                    DateFormat.getMediumDateFormat(context);

            String pattern = ((SimpleDateFormat) formatter).toLocalizedPattern();

            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

            String dateText = dateFormat.format(messageDate);

            if (lastDateText == null || !dateText.equalsIgnoreCase(lastDateText)) {
                ChatMessage dateItem = new ChatMessage();
                dateItem.type = MessageType.DATE_ITEM.getValue();
                dateItem.text = dateText;
                dateItem.sentTime = messageDate;

                lastDateText = dateText;

                displayItems.add(dateItem);
            }
        }
    }

    /**
     * The message gets the meta's thread id and the current time, and addRs true makes it unread.
     * Attachment arguments are read only for the matching type, so for IMAGE_MSG _imgObjs must not
     * be null.
     */
    public final ChatMessage addMessage(Context ct, long msgId, String msg, boolean isMine, boolean addRs, MessageType type,
                           ImageAttachment[] _imgObjs, VoiceAttachment _voiceObj, VideoAttachment _videoObj) {

        androidx.activity.Reports.reportProblem("new_recording_msg_1_" + msgId, "new_recording_msg_1_" + msgId + "_type_" + type);
        ChatMessage cs = new ChatMessage();
        cs.id = msgId;
        cs.threadId = meta.threadId;
        cs.sentTime = new Date();
        cs.text = msg;
        cs.type = type.getValue();
        if (type == MessageType.IMAGE_MSG) {
            cs.images = new ArrayList();

            for (ImageAttachment ia : _imgObjs) {
                ImageUpload iu = new ImageUpload(ia.id, ia.path, msgId);
                cs.images.add(iu);
            }
        } else if (type == MessageType.VOICE_MSG) {
            androidx.activity.Reports.reportProblem("new_recording_msg_1_" + msgId, "new_recording_msg_1_" + msgId);
            cs.voice = new SessionRecord(_voiceObj.id, msgId, _voiceObj.path, _voiceObj.duration);
        } else if (type == MessageType.VIDEO_MSG) {
            cs.video = new UploadTask(_videoObj.id, _videoObj.path, msgId);
        }

        if (isMine) {
            cs.isMine = true;
        }

        if (addRs) {
            cs.read = false;
        } else {
            cs.read = true;
        }

        // The header is keyed on the current time, which matches the sentTime set above.
        Date dateNow = new Date();
        addDateHeader(dateNow, ct);

        displayItems.add(cs);
        allMessages.add(cs);

        // Incoming messages ask the screen to scroll.
        if (!isMine) {
            meta.scrollPending = true;
        }

        return cs;
    }

    /**
     * Builds an outgoing message the server has not yet confirmed: message and attachment ids are
     * -1, and the message is mine, unread, NOT_SENT and disabled. For voice and video, text is
     * also the attachment path, and intValue is the voice duration; rec shows a progress
     * indicator.
     */
    public final ChatMessage createPendingMessage(Context ct, String text, MessageType type, String[] imgPaths, int intValue, boolean rec) {

        androidx.activity.Reports.reportProblem("new_recording_msg_0_" + type,
                "new_recording_msg_0_" + intValue + "_type_" + type);

        VoiceAttachment _voiceObj = null;
        ImageAttachment[] _imgObjs = null;
        VideoAttachment _videoObj = null;

        if (type == MessageType.IMAGE_MSG) {
            _imgObjs = new ImageAttachment[imgPaths.length];
            for (int v = 0; v < imgPaths.length; v++) {
                ImageAttachment ia = new ImageAttachment(-1, imgPaths[v]);
                _imgObjs[v] = ia;
            }
        } else if (type == MessageType.VOICE_MSG) {
            _voiceObj = new VoiceAttachment(-1, text, intValue);
            androidx.activity.Reports.reportProblem("new_recording_msg_7_created", "new_recording_msg_7_" + _voiceObj);
        } else if (type == MessageType.VIDEO_MSG) {
            _videoObj = new VideoAttachment(-1, text);
        }

        androidx.activity.Reports.reportProblem("new_recording_obj_created", "new_recording_obj_created");

        ChatMessage cs = addMessage(ct, -1, text, true, true, type, _imgObjs, _voiceObj, _videoObj);
        cs.status = MessageStatus.NOT_SENT;
        cs.enabled = false;

        if (rec) {
            cs.showProgress = true;
        }

        return cs;
    }

    /**
     * Resetting lastDateText lets the first message get a header again.
     */
    public final void rebuildDisplay(Context context, boolean allLoaded, boolean showAll) {
        displayItems.clear();
        lastDateText = null;

        int max = PrefsUtil.getInt2(context, 0, "chat_len");

        // The show-all marker goes first only when chat_len is non-zero, at least that many
        // messages are held, not all are loaded and the full list isn't being shown; for example,
        // chat_len 50 with 50 messages and allLoaded false adds it.
        if (max != 0) {
            if (allMessages.size() >= max) {
                if (!allLoaded) {
                    if (!showAll) {
                        ChatMessage cs = new ChatMessage();
                        cs.type = MessageType.SHOW_ALL_MSGS.getValue();
                        displayItems.add(cs);
                    }
                }
            }
        }

        for (int v = 0; v < allMessages.size(); v++) {
            ChatMessage cs = (ChatMessage) allMessages.get(v);


            if (!cs.isMine) {
                meta.scrollPending = true;
            }

            addDateHeader(cs.sentTime, context);

            displayItems.add(cs);
        }
    }

    /**
     * Returns the first typing item in displayItems, or null if there is none.
     */
    public final ChatMessage findTypingMessage() {
        ChatMessage _ti = null;
        for (ChatMessage ti : displayItems) {
            if (ti.type == MessageType.TYPING_MSG.getValue()) {
                _ti = ti;
                break;
            }
        }

        return _ti;
    }

    /**
     * Marks every own message read in both lists. The result reports only whether allMessages
     * changed, so an already-read list returns false even though displayItems is still updated.
     */
    public final boolean acknowledgeSent() {
        boolean changed = false;
        for (Object item : allMessages) {
            ChatMessage cs = (ChatMessage) item;
            if (cs.isMine) {
                if (!cs.read) {
                    cs.read = true;
                    changed = true;
                }
            }
        }

        for (ChatMessage cs : displayItems) {
            if (cs.isMine) {
                cs.read = true;
            }
        }

        return changed;
    }
}
