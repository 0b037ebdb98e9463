/*
 * Represents one chat entry, whether a text, image, voice or video message or a list marker, and
 * gives the chat screen read access to it through the ChatItem methods. parse builds an entry from
 * a server JSON record and uses the tp code to decode the attachment array held in the message
 * field. For a new image message, startUpload gives each ImageUpload this message and starts a
 * thumbnail upload and a full upload. Each upload callback then calls checkUploads, which waits
 * until no image is still uploading and then reports success, partial success or failure to the
 * stored listener. retryVoice sends a voice message, or marks it failed, once its upload has
 * finished.
 */
package app.chat;

import android.content.Context;
import android.graphics.Bitmap;

import app.model.MessageStatus;
import app.model.MessageType;
import app.ui.ChatEventListener;
import app.ui.ChatItem;
import app.ui.ChatUiListener;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.brireza.activities.MessageDetailsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessage implements ChatItem {
    /**
     * Set only for image messages; other types leave it null, which the image getters treat as
     * zero images.
     */
    public List<ImageUpload> images;
    public Date sentTime;
    public long threadId;
    public String text;
    public boolean isMine;
    /**
     * Starts as a text message; parse and the list code overwrite it with another MessageType
     * value.
     */
    public int type = MessageType.TEXT_MSG.getValue();
    public long id;
    public boolean read;
    /**
     * Set by startUpload and used by checkUploads, so it must be set before checkUploads runs.
     */
    public ChatUiListener listener;
    public boolean enabled = true;
    public SessionRecord voice;
    /**
     * retryVoice casts this to MessageDetailsActivity, so it must hold that activity when a voice
     * message is retried.
     */
    public ChatEventListener view;
    public UploadTask video;
    public boolean showProgress = false;
    public MessageStatus status = MessageStatus.SENT;

    /**
     * Returns null when a required key is missing or a JSON array can't be read; a non-numeric id
     * makes Long.parseLong throw, and that is not caught here.
     */
    public static ChatMessage parse(Context ct, JSONObject json) {
        try {
            ChatMessage cs = new ChatMessage();
            String id = json.getString("id");
            cs.id = Long.parseLong(id);
            String senderId = json.getString("senderid");

            String userId = PrefsUtil.getString2(ct, "userid", "session_Prefs");
            // The message counts as the current user's when senderid equals the stored userid,
            // ignoring case.
            if (senderId.equalsIgnoreCase(userId)) {
                cs.isMine = true;
            }
            String strSendTime = json.getString("sendtime");
            java.util.Date tm = AppUtils.parseLocalDate(ct, strSendTime);

            // When parseLocalDate returns null, sentTime falls back to the moment of parsing
            // rather than staying null.
            if (tm == null) {
                tm = new Date();
            }
            cs.sentTime = tm;
            String message = json.getString("message");
            cs.text = message;
            String mId = json.getString("tp");
            // For tp 2, 3 and 4 the message field holds a JSON array of attachments, each with an
            // id and a path in p; any other tp keeps the text type. For example, tp 2 with an
            // array of two objects yields two ImageUpload entries tied to this message id.
            if (mId != null && mId.equalsIgnoreCase("2")) {
                cs.type = MessageType.IMAGE_MSG.getValue();
                message = json.getString("message");
                JSONArray jArray = new JSONArray(message);
                cs.images = new ArrayList();
                for (int v = 0; v < jArray.length(); v++) {
                    JSONObject jObject = jArray.getJSONObject(v);
                    String imgId = jObject.getString("id");
                    String imgUrl = jObject.getString("p");
                    ImageUpload iu = new ImageUpload(Long.parseLong(imgId), imgUrl, cs.id);
                    cs.images.add(iu);
                }
            } else if (mId != null && mId.equalsIgnoreCase("3")) {
                cs.type = MessageType.VOICE_MSG.getValue();
                message = json.getString("message");
                JSONArray jArray = new JSONArray(message);
                // For voice, only the first array element is read; its d value is the duration,
                // and a non-numeric d gives 0.
                JSONObject voiceObj = jArray.getJSONObject(0);
                String strDuration = voiceObj.getString("d");
                int duration = 0;
                try {
                    duration = Integer.parseInt(strDuration);
                } catch (NumberFormatException nfe) {
                    duration = 0;
                }
                androidx.activity.Reports.reportProblem("new_recording_msg_2_" + cs.id, "log_new_Recording");
                cs.voice = new SessionRecord(Long.parseLong(voiceObj.getString("id")), cs.id, voiceObj.getString("p"), duration);
            } else if (mId != null && mId.equalsIgnoreCase("4")) {
                cs.type = MessageType.VIDEO_MSG.getValue();
                message = json.getString("message");
                JSONArray jArray = new JSONArray(message);
                // As with voice, only the first element of the array is used.
                JSONObject videoObj = jArray.getJSONObject(0);
                cs.video = new UploadTask(Long.parseLong(videoObj.getString("id")), videoObj.getString("p"), cs.id);
            }

            cs.read = AppUtils.isTruthy(json.getString("flagread"));
            return cs;
        } catch (JSONException ex) {
            androidx.activity.Reports.logMessagesException(ex);
        }
        return null;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final MessageStatus getStatus() {
        return status;
    }

    @Override
    public final int getImageCount() {
        // Null images, as on non-image messages, count as zero.
        if (images != null) {
            return images.size();
        } else {
            return 0;
        }

    }

    @Override
    public final boolean isMine() {
        return isMine;
    }

    @Override
    public final String getImageText(int index) {
        // An index at or past the end gives an empty string; the index must not be negative.
        if (images != null && index < images.size()) {
            return images.get(index).fileName;
        } else {
            return "";
        }
    }

    @Override
    public final Date getSentTime() {
        return sentTime;
    }

    @Override
    public final void setStatus(MessageStatus status) {
        this.status = status;
    }

    @Override
    public final boolean isImageUploading(int index) {
        if (images != null && index < images.size()) {
            return images.get(index).uploading;
        } else {
            return false;
        }
    }

    @Override
    public final int getDuration() {
        // Valid only for voice messages; voice is null on other types, and getVoiceUrl has the
        // same rule.
        return voice.duration;
    }

    @Override
    public final String getMessage() {
        return text;
    }

    @Override
    public final void setText(String txt) {
        text = txt;
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final boolean isRead() {
        return read;
    }

    @Override
    public final String getVoiceUrl() {
        return voice.url;
    }

    /**
     * Valid only for video messages, where video is set.
     */
    @Override
    public final String getVideoUrl() {
        return video.name;
    }

    @Override
    public final boolean isGif() {
        // Only the first image decides, and the suffix check is case-sensitive, so a first file
        // ending in .GIF gives false.
        return getImageCount() > 0 && images.get(0).fileName != null && images.get(0).fileName.endsWith(".gif");
    }

    @Override
    public final MessageType getMessageType() {
        return MessageType.getType(type);
    }

    /**
     * If the voice file is uploaded, the message is sent through the activity with text, which
     * VoiceUploadListener sets to the uploaded file name; otherwise the message is marked
     * ERROR_FAILED and the adapter is refreshed to show it.
     */
    @Override
    public final void retryVoice() {
        MessageDetailsActivity activity = (MessageDetailsActivity) view;
        if (voice.uploaded) {
            activity.sendMessage(text, this, MessageType.VOICE_MSG, null);
        } else {
            status = MessageStatus.ERROR_FAILED;
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean isProgressShown() {
        return showProgress;
    }

    @Override
    public final void checkUploads() {
        // First pass: while any image is still uploading the batch is pending, and the listener
        // only gets onImageUploadPending.
        boolean done = true;
        for (int v = 0; v < getImageCount(); v++) {
            if (images.get(v).uploading) {
                done = false;
            }
        }

        if (done) {
            // Second pass counts the finished images. With no images the count of 0 equals
            // getImageCount, so the first branch reports success.
            int successCount = 0;
            for (int v = 0; v < getImageCount(); v++) {
                if (images.get(v).done) {
                    successCount++;
                }
            }
            if (successCount == getImageCount()) {
                listener.onImagesUploaded(this);
            } else if (successCount == 0) {
                new Exception("successCountZero");
                listener.onImagesFailed(this);
            } else {
                // Partial success keeps only the finished images; for example, 2 of 3 done leaves
                // images holding those 2 before onImagesUploaded is called.
                List vv = new ArrayList();
                for (int v = 0; v < getImageCount(); v++) {
                    if (images.get(v).done) {
                        vv.add(images.get(v));
                    }
                }
                images = vv;
                listener.onImagesUploaded(this);
            }
        } else {
            listener.onImageUploadPending();
        }
    }

    /**
     * bitmaps is indexed in step with images, so it needs at least getImageCount entries. The
     * listener is stored first because a save that fails at once calls checkUploads.
     */
    public final void startUpload(ChatUiListener csv, Context ct, Bitmap[] bitmaps) {
        listener = csv;

        if (images != null) {
            for (int v = 0; v < getImageCount(); v++) {
                ImageUpload iu = images.get(v);
                Bitmap bBase = bitmaps[v];

                // Marks the image busy and links it back to this message before any upload starts,
                // so its callbacks can reach checkUploads.
                iu.uploading = true;
                iu.message = this;

                Bitmap bitThumb = null;
                if (bBase != null) {
                    // square crop from the top-left corner before scaling
                    Bitmap squared = bBase.getWidth() > bBase.getHeight()
                            ? Bitmap.createBitmap(bBase, 0, 0, bBase.getHeight(), bBase.getHeight())
                            : Bitmap.createBitmap(bBase, 0, 0, bBase.getWidth(), bBase.getWidth());
                    // For example, a 400 by 300 bitmap is cropped to 300 by 300 from the top-left
                    // and then passed to scaleBitmap with 200.
                    bitThumb = AppUtils.scaleBitmap(squared, 200);
                }
                // The thumbnail goes under the tn/ prefix of the same file name and the full
                // bitmap under the plain name; the image is done only when both finish.
                iu.saveBitmapAndUpload(ct, bitThumb, "tn/" + iu.fileName, true);
                iu.saveBitmapAndUpload(ct, bitmaps[v], "" + iu.fileName, false);
            }
        }
    }
}
