/*
 * Runs a one-to-one chat screen: it loads a conversation, shows it in a ListView, sends text,
 * image, voice and video messages to the server, and merges replies, push events and typing
 * signals into the list. ChatMessageList keeps allMessages as the data and displayItems as the
 * rows, and ChatAdapter reads displayItems directly, so each change is followed by
 * notifyDataSetChanged. Server calls go out through ServerRequestTask or RequestHelper, and their
 * results come back to deliverResponse, which switches on RequestType. The user field stays null
 * until the first GET_MESSAGE reply, and most handlers check it before acting.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.RequestParams;
import androidx.activity.Reports;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentManager;

import app.network.NetworkUtils;
import app.dialogs.ClickActionHandler;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import audio.AudioPlayer;
import audio.AudioRecorder;
import app.base.RewardedActivity;
import app.ui.ChatEventListener;
import app.ui.ChatItem;
import app.ui.ChatUiListener;
import app.collections.MapUtils;
import app.appcore.WebRtcCallManager;
import dialogs.ConversationLoader;
import dialogs.ConversationSaver;
import dialogs.MessageDetailsActions;
import app.picker.PickerDialog;
import dialogs.PickerSource;
import app.fragments.BannerAdFragment;
import app.fragments.MessageRulesFragment;
import app.model.ImageAttachment;
import app.model.MessageStatus;
import app.model.MessageType;
import app.model.VideoAttachment;
import app.model.VoiceAttachment;
import app.chat.ChatMessageList;
import app.chat.ChatMeta;
import app.chat.ChatMessage;
import app.chat.TypingSyncManager;
import app.chat.UserProfile;
import app.request.RequestHelper;
import app.request.ResponseCallback;
import app.request.ServerRequestTask;
import widgets.PlaybackTimerTask;
import app.notify.NotificationHelper;
import app.notify.BroadcastHelper;
import app.notify.PushListener;
import app.notify.PushReceiver;
import tasks.ConversationDbTask;
import tasks.LoadConversationTask;
import tasks.MarkReadTask;
import tasks.SaveConversationTask;
import tasks.SaveMessageTask;
import util.ActionBarLogoListener;
import app.util.AppUtils;
import app.util.ClickableLinkMethod;
import app.util.DialogUtils;
import app.util.EmojiMap;
import app.util.LocationHelper;
import app.util.PrefsUtil;
import app.text.HtmlUtils;

import com.applovin.exoplayer2.b0_2;
import com.brireza.CustomViews.AudioPlayerView;
import com.brireza.CustomViews.AudioRecordView;
import com.brireza.CustomViews.ExtendedEditText;
import com.brireza.helper.MyApplication;
import com.brireza.pushNotification.BaGcmListenerService;
import com.turkiye.turkiye.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MessageDetailsActivity extends RewardedActivity implements PushListener, ChatUiListener, ChatEventListener,
        AudioRecordView.RecordingListener, ResponseCallback {
    public static final int NONE;
    /**
     * Built in onCreate over the same list object as conversation.displayItems, so editing that
     * list and then calling notifyDataSetChanged is all it takes to refresh the rows.
     */
    public ChatAdapter adapter;
    /**
     * Registered with BroadcastHelper in onResume and after the first incremental load, and
     * unregistered in onPause. In each case this happens only once user holds a positive id, so
     * registration and unregistration follow the same condition.
     */
    public PushReceiver pushReceiver;
    /**
     * True only when more than 7 messages are held and the data_detector_links preference is on.
     * ChatAdapter then passes mask 15 instead of 4 to Linkify for text rows.
     */
    public boolean detectAllLinks;
    public ChatMessageList conversation;
    /**
     * The voice row that was last playing. releaseAudio switches it back to the stopped look when
     * the player is freed.
     */
    public AudioPlayerView activePlayerView;
    public AudioPlayer audioPlayer;
    public boolean showMessageRules;
    public ChatClickListener messageDetailsClickListener;
    /**
     * The last photo URL requested for the action bar logo. bindUser compares against it so
     * repeated binds do not load the same picture again.
     */
    public String actionBarLogoUrl;
    public View messageDetailsSend;
    public View messageDetailsCamera;
    public View messageDetailsVoiceBtn;
    public ListView messageDetailsList;
    public ExtendedEditText messageDetailsText;
    public MenuItem messageDetailsBlock;
    public MenuItem messageDetailsReport;
    public MenuItem messageDetailsCall;
    public MenuItem messageDetailsVideoCall;
    public MenuItem messageDetailsFavourite;
    public AudioRecordView messageDetailsRecordingView;
    /**
     * Non-null while a recording exists. onStop stops it and cancels the recording view.
     */
    public AudioRecorder audioRecorder = null;
    /**
     * Created by showTypingIndicator and cleared by hideTypingIndicator. A null value means no
     * animation is scheduled, which keeps a second show call from posting a second animation.
     */
    public Handler typingHandler = null;
    public String typingLabel = "Typing";
    /**
     * Reset to 0 whenever the typing animation is stopped.
     */
    public int typingDots = 0;
    // "151" while the user is typing, "152" otherwise
    public String typingStatus = "152";
    /**
     * Set when a fresh conversation reaches the rewarded-ad step. onRewardDone and onBeforeClose
     * clear it; if it is still set when the ad closes, the screen exits with action 2.
     */
    public boolean rewardPending = false;
    /**
     * Chooses between loading older history (true, set by the show-all row) and fetching newer
     * messages (false). loadMessages and the GET_MESSAGE merge in deliverResponse both read it, so
     * it must not change while a load is in flight.
     */
    public boolean loadAllMessages = false;
    /**
     * Copied from the peer's online flag in bindUser. Typing and not-typing signals are only
     * written while it is true.
     */
    public boolean typingSyncEnabled = false;
    /**
     * The file the camera app writes to. It is also stored in the image_path preference, so
     * onCreate can restore it if the activity is recreated before the camera result arrives.
     */
    public Uri cameraImageUri = null;
    /**
     * Filled on a worker thread in onActivityResult and read in onPostExecute on the main thread.
     */
    public Bitmap cameraBitmap = null;
    /**
     * Null until the first successful GET_MESSAGE reply. A reply whose user has id 0 or no name
     * closes the screen instead of filling it.
     */
    public UserProfile user = null;
    /**
     * Blocks a second text send while one is in flight. deliverResponse clears it for SEND_MESSAGE
     * on failure, on server rejection and on success.
     */
    public boolean isSending = false;
    /**
     * Set by every add and send. onBackPressed builds a result for the caller only when this is
     * true or the screen was opened from a mailbox push.
     */
    public boolean conversationChanged = false;

    static {
        NONE = 0;
    }

    /**
     * Requests messages relative to the held list. A full load anchors on the oldest held message
     * and an incremental load on the newest. With held ids [10, 11, 12], a full load sends msgid
     * 10 and an incremental one sends msgid 12; an empty list sends no msgid at all. The reply
     * arrives in deliverResponse as GET_MESSAGE.
     */
    public static void loadMessages(MessageDetailsActivity activity) {
        // Bundle.getLong returns 0 for a missing key, so a missing user_id is sent as "0".
        String userId = "" + activity.getIntent().getExtras().getLong("user_id");
        long lastMessageId;
        if (activity.loadAllMessages) {
            ChatMessageList conversation = activity.conversation;
            if (conversation.allMessages.size() > 0) {
                lastMessageId = ((ChatMessage) conversation.allMessages.get(0)).id;
            } else {
                lastMessageId = 0L;
            }
        } else {
            ChatMessageList conversation = activity.conversation;
            if (conversation.allMessages.size() > 0) {
                List messages = conversation.allMessages;
                lastMessageId = ((ChatMessage) messages.get(messages.size() - 1)).id;
            } else {
                lastMessageId = 0L;
            }
        }
        // The two branches build the same parameters. They differ only in the code passed to
        // addAuthParams, which depends on whether the screen came from the mailbox.
        if (activity.isFromMailbox()) {
            boolean fullList = activity.loadAllMessages;
            // meta.scrollPending is set once any message from the peer has been parsed. Here it is
            // sent as has_recv=1.
            boolean hasReceived = activity.conversation.meta.scrollPending;
            HashMap params = RequestParams.of("id", userId);
            if (fullList) {
                params.put("full", "1");
            }
            if (lastMessageId > 0L) {
                params.put("msgid", "" + lastMessageId);
            }
            if (hasReceived) {
                params.put("has_recv", "1");
            }
            RequestHelper.addAuthParams(activity, params, "32");
            new ServerRequestTask(params, activity, RequestType.GET_MESSAGE).execute();
        } else {
            boolean fullList = activity.loadAllMessages;
            boolean hasReceived = activity.conversation.meta.scrollPending;
            HashMap params = RequestParams.of("id", userId);
            if (fullList) {
                params.put("full", "1");
            }
            if (lastMessageId > 0L) {
                params.put("msgid", "" + lastMessageId);
            }
            if (hasReceived) {
                params.put("has_recv", "1");
            }
            RequestHelper.addAuthParams(activity, params, "37");
            new ServerRequestTask(params, activity, RequestType.GET_MESSAGE).execute();
        }
    }

    /**
     * Both reward outcomes end the same way after finishReward: the rules dialog gets its chance
     * to show, and showMessageRulesIfNeeded decides whether it does.
     */
    @Override
    public final void grantReward(String placement) {
        finishReward(placement, true);
        showMessageRulesIfNeeded();
    }

    @Override
    public final void skipReward(String placement) {
        finishReward(placement, false);
        showMessageRulesIfNeeded();
    }

    /**
     * The request codes match the ones this screen uses: 3 for the camera, 4 for the gallery, 5
     * for audio recording and 99 for location. Only a permanent denial leads to the settings
     * prompt. A plain location denial is still logged and reported to the server as "denied".
     */
    @Override
    public final void onPermissionsDenied(int requestCode, List<String> list) {
        super.onPermissionsDenied(requestCode, list);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            if (requestCode == 3) {
                DialogUtils.showSettingsPrompt(this, getString(R.string.camera_permission_alert));
            } else if (requestCode == 4) {
                DialogUtils.showSettingsPrompt(this, getString(R.string.gallery_permission_alert));
            } else if (requestCode == 5) {
                DialogUtils.showSettingsPrompt(this, getString(R.string.audio_record_permission_alert));
            } else if (requestCode == 99) {
                AppUtils.logFirebaseEvent(this, "gps_ask_denied_final");
                RequestHelper.sendLocationStatus(this, "denied_final");
                DialogUtils.showSettingsPrompt(this, getString(R.string.request_location_verify_final_deny));
            }
        } else if (requestCode == 99) {
            AppUtils.logFirebaseEvent(this, "gps_ask_denied");
            RequestHelper.sendLocationStatus(this, "denied");
        }
    }

    /**
     * Runs when the rewarded ad closes. If onRewardDone has not cleared rewardPending by then, the
     * screen leaves with a result whose action is 2, logged as cancelled or failed depending on
     * the argument. The flag is cleared in every case.
     */
    @Override
    public final void onBeforeClose(Boolean cancelled) {
        if (rewardPending) {
            AppUtils.logFirebaseEvent(this, cancelled.booleanValue() ? "rewarded_video_cancel" : "rewarded_video_cancel_fail");
            Intent intent = new Intent();
            intent.putExtra("action", 2);
            setResult(-1, intent);
            onBackPressed();
        }
        rewardPending = false;
    }

    @Override
    public final void onRewardDone(String placement) {
        rewardPending = false;
    }

    /**
     * Upload callback. Marking the item ERROR_FAILED makes the adapter show the failed label and
     * hide the send ticks for that row.
     */
    @Override
    public final void onImagesFailed(ChatItem item) {
        item.setStatus(MessageStatus.ERROR_FAILED);
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts only on type 4 and type 5 events whose userid equals the open peer's id, and posts a UI
     * runnable for each of them. Other types, or events about other users, are ignored.
     */
    @Override
    public final void onRtdbEvent(Intent intent) {
        try {
            // userid is read as a String extra. A missing or non-numeric value throws and ends in
            // the catch below, as does a null user.
            long userId = Long.parseLong((String) intent.getSerializableExtra("userid"));
            int type = intent.getIntExtra("type", -1);
            if (type != 4) {
                if (type == 5 && userId > 0L && userId == user.id) {
                    runOnUiThread(new androidx.activity.i_2(this, 18));
                }
            } else if (userId > 0L && userId == user.id) {
                runOnUiThread(new androidx.activity.h_2(this, 22));
            }
        } catch (Exception e) {
            Reports.logTaskException(e);
        }
    }

    /**
     * Code 3 continues straight into the camera, and code 99 reports the grant and starts a
     * location request. Other granted codes, including audio code 5, need no follow-up here.
     */
    @Override
    public final void onPermissionsGranted(int requestCode, List list) {
        super.onPermissionsGranted(requestCode, list);
        if (requestCode == 3) {
            openCamera();
        } else if (requestCode == 99) {
            AppUtils.logFirebaseEvent(this, "gps_ask_granted");
            RequestHelper.sendLocationStatus(this, "granted_new");
            LocationHelper.requestLocation(99, this, this, this, false, true);
        }
    }

    /**
     * Adds a finished message to the conversation and refreshes the list. A messageId of -1 keeps
     * the message out of the local database. clearInput is set for messages the server has just
     * confirmed, so the input box is emptied. An incoming message without clearInput is on screen
     * for the user, so read state is updated; any incoming message also removes the typing row.
     */
    public final ChatMessage addMessage(long messageId, String text, boolean outgoing, boolean clearInput, MessageType type,
            ImageAttachment[] images, VoiceAttachment voice, VideoAttachment video) {
        conversationChanged = true;
        ChatMessage message = conversation.addMessage(this, messageId, text, outgoing, clearInput, type, images, voice, video);
        if (messageId != -1L) {
            Reports.reportProblem("msg_added_toDB", "msg_added_toDB_" + type);
            // The save runs on a background task that holds the application context, not the
            // activity.
            new SaveMessageTask(getApplicationContext()).execute(new ChatMessage[]{message});
        }
        if (clearInput) {
            messageDetailsText.setText("");
        }
        if (!outgoing && !clearInput) {
            markMessagesRead();
        }
        if (outgoing) {
            // keep the typing indicator at the end of the list
            ChatMessageList current = conversation;
            ChatMessage typingItem = current.findTypingMessage();
            if (typingItem != null) {
                current.displayItems.remove(typingItem);
                current.displayItems.add(typingItem);
            }
        } else {
            hideTypingIndicator();
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
        return message;
    }

    /**
     * Shows the rules dialog at most once per screen: the flag is cleared and the timestamp saved
     * before show, so later calls do nothing. While state is saved or the activity is ending,
     * nothing is shown, since a fragment dialog cannot be shown then; the flag stays set so a
     * later call can try again.
     */
    public final void showMessageRulesIfNeeded() {
        if (showMessageRules) {
            try {
                AppUtils.logFirebaseEvent(this, "showMessageRules");
                if (!getSupportFragmentManager().isStateSaved() && !isFinishing() && !isDestroyed()) {
                    showMessageRules = false;
                    AppUtils.saveTimestamp(this, "msg_rules");
                    new MessageRulesFragment().show(getSupportFragmentManager(), "rules_dialog");
                }
            } catch (Exception e) {
                Reports.logMessagesException(e);
            }
        }
    }

    /**
     * meta.loaded holds the fatal-message flag computed in bindUser, so the profile opens only
     * when no fatal message is shown for this conversation.
     */
    public final void openUserProfile() {
        if (!conversation.meta.loaded) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra("user_id", user.id);
            intent.putExtra("user_name", user.line1);
            intent.putExtra("is_from_msgs", true);
            intent.putExtra("fromName", "MessageDetailsActivity");
            startActivity(intent);
        }
    }

    /**
     * True for screens opened from the mailbox list or from a mailbox push. It picks the auth code
     * for loads, which menu items show, and whether the rewarded-ad step runs.
     */
    public final boolean isFromMailbox() {
        return getIntent().getExtras().getBoolean("is_from_mailbox", false)
                || getIntent().getExtras().getBoolean("is_from_mailbox_push", false);
    }

    /**
     * Does nothing before the first load has filled user.
     */
    public final void saveConversation() {
        if (conversation != null && user != null) {
            new SaveConversationTask(getApplicationContext(), new ConversationSaver(), user, conversation).execute(new Void[0]);
        }
    }

    /**
     * Selects the last row, which is the typing row when one is showing.
     */
    public final void scrollToBottom() {
        messageDetailsList.setSelection(adapter.getCount() - 1);
    }

    /**
     * Sends text, voice, video or image messages. With item null, a pending row is created and the
     * input cleared first. Image uploads pass their existing item instead, so no second row
     * appears. The item travels with the request and returns in deliverResponse as response.extra,
     * where it is replaced by the confirmed message or marked failed.
     */
    public final void sendMessage(String text, ChatItem item, MessageType type, String[] paths) {
        conversationChanged = true;
        if (item == null) {
            item = conversation.createPendingMessage(this, text, type, paths, 0, false);
            if (messageDetailsText.getText() != null && messageDetailsText.getText().length() > 0) {
                ExtendedEditText input = messageDetailsText;
                input.setSelection(input.getText().length());
            }
            ChatMessageList current = conversation;
            // Keeps the typing row last so the new pending row appears above it.
            ChatMessage typingItem = current.findTypingMessage();
            if (typingItem != null) {
                current.displayItems.remove(typingItem);
                current.displayItems.add(typingItem);
            }
            adapter.notifyDataSetChanged();
            scrollToBottom();
            messageDetailsText.setText("");
        }
        // Image messages go through RequestHelper with the uploaded paths as a JSON array. Voice,
        // video and text build their parameters here instead.
        if (type == MessageType.IMAGE_MSG) {
            RequestHelper.sendMessage(this, new JSONArray(Arrays.asList(paths)).toString(),
                    String.valueOf(user.id),
                    conversation.meta.scrollPending, item);
        } else {
            MessageType voiceType = MessageType.VOICE_MSG;
            String no = "0";
            if (type == voiceType) {
                // The text is wrapped in a one-element JSON array by string building, so the text
                // abc gives the value ["abc"]. The voice request also carries the item's duration.
                String data = "[\"" + text + "\"]";
                int duration = item.getDuration();
                String userId = String.valueOf(user.id);
                boolean hasReceived = conversation.meta.scrollPending;
                HashMap params = MapUtils.of("t", "3", "d", data);
                params.put("id", userId);
                params.put("has_recv", hasReceived ? "1" : no);
                params.put("duration", "" + duration);
                RequestHelper.addAuthParams(this, params, "1600");
                new ServerRequestTask(params, this, RequestType.SEND_MESSAGE, item).execute();
            } else if (type == MessageType.VIDEO_MSG) {
                String data = "[\"" + text + "\"]";
                String userId = String.valueOf(user.id);
                boolean hasReceived = conversation.meta.scrollPending;
                HashMap params = MapUtils.of("t", "4", "d", data);
                params.put("id", userId);
                params.put("has_recv", hasReceived ? "1" : no);
                RequestHelper.addAuthParams(this, params, "1600");
                new ServerRequestTask(params, this, RequestType.SEND_MESSAGE, item).execute();
            } else if (type == MessageType.TEXT_MSG) {
                String userId = String.valueOf(user.id);
                boolean hasReceived = conversation.meta.scrollPending;
                // getIsPaste reports whether the text came from a paste; such texts add paste=1.
                boolean isPaste = messageDetailsText.getIsPaste();
                HashMap params = MapUtils.of("msg", text, "id", userId);
                if (isPaste) {
                    params.put("paste", "1");
                }
                params.put("has_recv", hasReceived ? "1" : no);
                RequestHelper.addAuthParams(this, params, "33");
                new ServerRequestTask(params, this, RequestType.SEND_MESSAGE, item).execute();
            }
        }
    }

    /**
     * Sends the not-typing signal once per typing session: it acts only when the status is not
     * already "152". The status is set back even when sync is unavailable or the write throws,
     * because the assignment sits after the catch.
     */
    public final void clearTypingStatus() {
        if (user != null && typingSyncEnabled && !typingStatus.equals("152")) {
            String userId = String.valueOf(user.id);
            try {
                TypingSyncManager typingSync = ((WebRtcCallManager) getApplicationContext()).authStateHandle;
                if (typingSync != null) {
                    typingSync.client.f(userId).f(typingSync.userId).i(null)
                            .addOnSuccessListener(new com.applovin.exoplayer2.a0_2(7))
                            .addOnFailureListener(new b0_2(8));
                }
            } catch (Exception e) {
                Reports.logTaskException(e);
            }
            typingStatus = "152";
        }
    }

    /**
     * Only request code 1, the camera, with result code -1 is handled here. Every other result
     * goes to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == -1) {
            // A null uri means there is no file to read, so the progress dialog is closed and
            // nothing is sent.
            if (cameraImageUri == null) {
                dismissProgress();
                return;
            }
            showProgressDialog();
            final MessageDetailsActivity activityContext = this;
            // Decodes the photo off the main thread through Glide, bounded to 960 by 960 pixels,
            // then sends it from onPostExecute on the main thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                public final Void doInBackground(Void... params) {
                    // Gives the worker thread a Looper before Glide is called on it.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    try {
                        MessageDetailsActivity activity = MessageDetailsActivity.this;
                        RequestBuilder requestBuilder = Glide.with((Context) activityContext).asBitmap();
                        requestBuilder.load(MessageDetailsActivity.this.cameraImageUri);
                        // get() blocks this worker thread until the bitmap is ready or the load
                        // fails. Both kinds of failure close the progress dialog in the catches
                        // below.
                        activity.cameraBitmap = (Bitmap) requestBuilder.submit(960, 960).get();
                    } catch (ExecutionException e) {
                        Reports.reportException("logCameraException", e);
                        MessageDetailsActivity.this.dismissProgress();
                    } catch (InterruptedException e) {
                        Reports.reportException("cameraException2", e);
                        MessageDetailsActivity.this.dismissProgress();
                    }
                    return null;
                }

                @Override
                public final void onPostExecute(Void result) {
                    MessageDetailsActivity activity = MessageDetailsActivity.this;
                    // Only a decoded bitmap is sent, as a one-element array through sendImages,
                    // which creates the pending row and starts the upload.
                    if (activity.cameraBitmap != null) {
                        activity.dismissProgress();
                        Bitmap[] bitmaps = new Bitmap[1];
                        MessageDetailsActivity current = MessageDetailsActivity.this;
                        bitmaps[0] = current.cameraBitmap;
                        current.sendImages(bitmaps);
                    }
                }
            }.execute(new Void[0]);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reports back to the caller only when the list changed or the screen came from a mailbox
     * push. The result carries action 2 and, when a suitable message exists, a summary of the
     * latest one so the caller can update its entry.
     */
    @Override
    public final void onBackPressed() {
        boolean changed = this.conversationChanged;
        if (changed || getIntent().getExtras().getBoolean("is_from_mailbox_push", false)) {
            Intent intent = new Intent();
            intent.putExtra("action", 2);
            ChatMessageList current = conversation;
            int index = current.allMessages.size() - 1;
            ChatItem lastItem;
            // the last received message or the last message that was sent successfully
            while (true) {
                if (index < 0) {
                    lastItem = null;
                    break;
                }
                ChatItem candidate = (ChatItem) current.allMessages.get(index);
                // For [received A, sent B with status SENT, sent C that failed], the scan starts
                // at C, skips it, and stops at B.
                if (!candidate.isMine() || candidate.isMine() && candidate.getStatus() == MessageStatus.SENT) {
                    lastItem = (ChatItem) current.allMessages.get(index);
                    break;
                }
                index--;
            }
            if (lastItem != null) {
                intent.putExtra("userId", user.id);
                intent.putExtra("lastMsgId", lastItem.getId());
                intent.putExtra("lastMsgTxt", lastItem.getMessage());
                intent.putExtra("lastMsgType", lastItem.getMessageType().getValue());
                intent.putExtra("lastMsgDate", (String) DateUtils.getRelativeTimeSpanString(lastItem.getSentTime().getTime()));
                // The sender is this device's own user id for outgoing messages and the peer's id
                // otherwise.
                intent.putExtra("lastMessageSender", lastItem.isMine() ? NetworkUtils.getUserId(this) : user.id);
                // Received messages always count as read here. Outgoing ones report their own read
                // flag.
                intent.putExtra("last_msg_read", !lastItem.isMine() || lastItem.isRead());
            }
            setResult(-1, intent);
        }
        super.onBackPressed();
    }

    /**
     * Wires the input views taken from AudioRecordView, builds an empty conversation and its
     * adapter, and decides whether the rules dialog may show. No messages are loaded here; the
     * first load starts in onCreateOptionsMenu.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.message_details_layout);
        PrefsUtil.getBoolean(this, "msg_spin", true);
        this.typingLabel = getString(R.string.user_action_typing);
        this.messageDetailsClickListener = new ChatClickListener();
        this.messageDetailsRecordingView = (AudioRecordView) findViewById(R.id.recordingView);
        this.messageDetailsRecordingView.setRecordingListener(this);
        this.messageDetailsSend = this.messageDetailsRecordingView.getSendView();
        // Send starts disabled. InputWatcher enables it once the text has non-blank content.
        this.messageDetailsSend.setEnabled(false);
        this.messageDetailsSend.setOnClickListener(this.messageDetailsClickListener);
        this.messageDetailsText = this.messageDetailsRecordingView.getMessageView();
        InputWatcher inputWatcher = new InputWatcher();
        this.messageDetailsText.addTextChangedListener(inputWatcher);
        this.messageDetailsText.setOnTouchListener(inputWatcher);
        this.messageDetailsText.setKeyBoardInputCallbackListener(new KeyboardInputListener());
        this.messageDetailsCamera = this.messageDetailsRecordingView.getCameraView();
        this.messageDetailsCamera.setOnClickListener(this.messageDetailsClickListener);
        this.messageDetailsVoiceBtn = this.messageDetailsRecordingView.getAudioView();
        this.messageDetailsVoiceBtn.setOnClickListener(this.messageDetailsClickListener);
        this.conversation = new ChatMessageList();
        this.detectAllLinks = this.conversation.allMessages.size() > 7 && PrefsUtil.getBoolean(this, "data_detector_links", false);
        try {
            // On API 26 and above, the whole window and its children are excluded from autofill.
            if (Build.VERSION.SDK_INT >= 26) {
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        } catch (Exception e) {
            Reports.reportException("logEmptyException", e);
        }
        ListView listView = this.messageDetailsList = (ListView) findViewById(R.id.chat_list);
        try {
            // On one manufacturer's devices running API 31 or 32, the list's descendant
            // focusability is changed. Any error here is only logged.
            if (Build.MANUFACTURER.contains("Xiaomi")) {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk == 31 || sdk == 32) {
                    listView.setDescendantFocusability(393216);
                }
            }
        } catch (Exception e) {
            Reports.logException("logDescendantFocusabilityException", e);
        }
        // The adapter and the conversation share one list object. That is why later code edits
        // displayItems and then only calls notifyDataSetChanged.
        this.adapter = new ChatAdapter(this, (ArrayList) this.conversation.displayItems);
        this.messageDetailsList.setAdapter(this.adapter);
        this.messageDetailsList.setOnItemClickListener(this.messageDetailsClickListener);
        this.messageDetailsList.setOnItemLongClickListener(this.messageDetailsClickListener);
        setBarTitle("");
        showHomeUpButton();
        if (bundle == null) {
            // force the overflow menu even on devices with a hardware menu key
            try {
                ViewConfiguration configuration = ViewConfiguration.get(this);
                Field declaredField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    declaredField.setBoolean(configuration, false);
                }
            } catch (Exception ignored) {
            }
        }
        ArrayList<HashMap<String, String>> events = BroadcastHelper.events;
        // The receiver is created here but registered later, once user is known.
        this.pushReceiver = new PushReceiver(this);
        BroadcastHelper.clearEvents();
        try {
            // Restores the camera target saved by openCamera, so a camera result can still be read
            // after the activity has been recreated.
            String imagePath = PrefsUtil.getString(this, "image_path", null);
            if (imagePath != null) {
                this.cameraImageUri = Uri.parse(imagePath);
            }
        } catch (Exception e) {
            Reports.reportException("cameraException4", e);
        }
        findViewById(R.id.message_rules_btn).setOnClickListener(this.messageDetailsClickListener);
        findViewById(R.id.message_rules_wrap).setOnClickListener(this.messageDetailsClickListener);
        // The rules dialog is allowed only when NetworkUtils.isRulesDisabled is false, the user
        // has not opted out through no_msg_rules, and the msg_rules interval has passed since the
        // last showing.
        if (!NetworkUtils.isRulesDisabled(this)) {
            this.showMessageRules = !PrefsUtil.getBoolean(this, "no_msg_rules", false) && AppUtils.isIntervalExpired(this, "msg_rules");
        } else {
            this.showMessageRules = false;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_details_menu, menu);
        try {
            // Lets icons show next to the overflow menu entries. Any failure is only logged.
            if (menu instanceof MenuBuilder) {
                ((MenuBuilder) menu).setOptionalIconsVisible(true);
            }
        } catch (Exception e) {
            Reports.logMenuException(e);
        }
        this.messageDetailsCall = menu.findItem(R.id.action_call);
        this.messageDetailsVideoCall = menu.findItem(R.id.action_video_call);
        this.messageDetailsBlock = menu.findItem(R.id.action_block);
        this.messageDetailsReport = menu.findItem(R.id.action_report);
        this.messageDetailsFavourite = menu.findItem(R.id.action_favorite);
        // Both call items depend on the application's signaling state. The video item is also
        // hidden by the no_video_calling preference.
        this.messageDetailsCall.setVisible(((MyApplication) getApplication()).isSignalingReady());
        MenuItem videoCallItem = this.messageDetailsVideoCall;
        MyApplication application = (MyApplication) getApplication();
        videoCallItem.setVisible(application.isSignalingReady() && !PrefsUtil.getBoolean(application, "no_video_calling", false));
        // Outside the mailbox, delete, block, report and favourite are hidden.
        if (!isFromMailbox()) {
            menu.findItem(R.id.action_delete).setVisible(false);
            this.messageDetailsBlock.setVisible(false);
            this.messageDetailsReport.setVisible(false);
            this.messageDetailsFavourite.setVisible(false);
        }
        // The first load is always incremental; full history is only requested from the show-all
        // row. The load starts here, after the menu item fields are assigned, because bindUser and
        // deliverResponse later use messageDetailsBlock, messageDetailsReport and
        // messageDetailsFavourite without null checks.
        this.loadAllMessages = false;
        long userId = getIntent().getExtras().getLong("user_id");
        new LoadConversationTask(getApplicationContext(), userId, this.loadAllMessages,
                new DetailsLoadTask(this)).execute(new Void[0]);
        return true;
    }

    /**
     * Home behaves like the back key, so the caller still gets its result. Other actions need a
     * user with a positive id, and return false until one is loaded. Each known item returns true
     * even when its action is skipped for a suspended peer or a fatal message.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        UserProfile profile = this.user;
        if (profile != null && profile.id > 0L) {
            if (item.getItemId() == R.id.action_call) {
                // meta.loaded holds the fatal-message flag, so calls start only when no fatal
                // message is shown.
                if (!this.conversation.meta.loaded) {
                    requestPermissionsAndCall(String.valueOf(this.user.id), false);
                }
                return true;
            }
            if (item.getItemId() == R.id.action_video_call) {
                if (!this.conversation.meta.loaded) {
                    requestPermissionsAndCall(String.valueOf(this.user.id), true);
                }
                return true;
            }
            // The confirmed delete goes through MessageDetailsActions. deliverResponse handles the
            // DELETE_MESSAGE reply by running ConversationDbTask and closing with action 1.
            if (item.getItemId() == R.id.action_delete) {
                DialogUtils.showDeleteDialog(this, getString(R.string.delete_conversation_confirm),
                        getString(R.string.delete_conversation), new MessageDetailsActions(this, 0));
                return true;
            }
            // Block or unblock is chosen from the current isBlocked flag. deliverResponse flips
            // the flag and the menu item only after the server confirms, and nothing happens for
            // suspended peers.
            if (item.getItemId() == R.id.action_block) {
                UserProfile current = this.user;
                if (!current.suspended) {
                    if (!current.isBlocked) {
                        showProgressDialog();
                        RequestHelper.sendRequest(this, String.valueOf(this.user.id),
                                "70", RequestType.BLOCK_USER, false);
                    } else {
                        showProgressDialog();
                        RequestHelper.sendRequest(this, String.valueOf(this.user.id),
                                "71", RequestType.UNBLOCK_USER, false);
                    }
                }
                return true;
            }
            if (item.getItemId() == R.id.action_report) {
                UserProfile current = this.user;
                if (!current.suspended) {
                    long userId = current.id;
                    openReportReason(current.line1, true, userId);
                }
                return true;
            }
            // The favourite toggle follows the same rule as block: inFav picks the request, and
            // the flag and icon change only in deliverResponse.
            if (item.getItemId() == R.id.action_favorite) {
                UserProfile current = this.user;
                if (!current.suspended) {
                    if (!current.inFav) {
                        showProgressDialog();
                        RequestHelper.sendRequest(this, String.valueOf(this.user.id),
                                "34", RequestType.FAVORITE_USER, false);
                    } else {
                        showProgressDialog();
                        RequestHelper.sendRequest(this, String.valueOf(this.user.id),
                                "35", RequestType.REMOVE_FAVORITE_USER, false);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the typing row, sends the not-typing signal, stops listening for pushes and frees the
     * media player. super.onPause runs in finally so a failure above cannot skip it, and
     * releaseAudio runs after it.
     */
    @Override
    public final void onPause() {
        try {
            hideTypingIndicator();
            clearTypingStatus();
            UserProfile profile = this.user;
            if (profile != null && profile.id > 0L) {
                PushReceiver receiver = this.pushReceiver;
                ArrayList<HashMap<String, String>> events = BroadcastHelper.events;
                // Unregistered only when a user is known, which matches the registration condition
                // in onResume.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            Reports.reportException("logPauseException", e);
        } finally {
            super.onPause();
        }
        releaseAudio();
    }

    /**
     * Registers for pushes again and drains events buffered for this peer while the screen was
     * away, adding each one as an incoming message. If any were added, a seen request goes out.
     * When every drained event belonged to this peer, all notifications are cancelled too.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            UserProfile profile = this.user;
            if (profile != null && profile.id > 0L) {
                BroadcastHelper.registerReceiver(this, this.pushReceiver);
            }
        } catch (Exception e) {
            Reports.reportException("logPauseException", e);
        }
        UserProfile profile = this.user;
        if (profile != null) {
            long userId = profile.id;
            if (userId > 0L) {
                try {
                    ArrayList list = BroadcastHelper.removeEventsByFromId(userId);
                    if (list != null) {
                        Iterator iterator = list.iterator();
                        int handled = 0;
                        while (iterator.hasNext()) {
                            HashMap event = (HashMap) iterator.next();
                            // Each event is checked again against the peer id. Those that do not
                            // match are not counted, and then the notifications are left in place.
                            if (Long.parseLong((String) event.get("fromID")) == this.user.id) {
                                long messageId = Long.parseLong((String) event.get("mid"));
                                int type = Integer.parseInt((String) event.get("type"));
                                MessageType messageType = MessageType.TEXT_MSG;
                                // Event type 14 is an image, 15 is voice and 16 is video; any
                                // other type is shown as text. For type 14, msg holds a JSON array
                                // of objects with id and p. For types 15 and 16 only the first
                                // object is read, and for voice its d value gives the duration.
                                if (type == 14) {
                                    messageType = MessageType.IMAGE_MSG;
                                }
                                if (type == 15) {
                                    messageType = MessageType.VOICE_MSG;
                                }
                                if (type == 16) {
                                    messageType = MessageType.VIDEO_MSG;
                                }
                                ImageAttachment[] images;
                                if (type == 14) {
                                    JSONArray array = new JSONArray((String) event.get("msg"));
                                    images = new ImageAttachment[array.length()];
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        images[i] = new ImageAttachment(Long.parseLong(jsonObject.getString("id")),
                                                jsonObject.getString("p"));
                                    }
                                } else {
                                    images = null;
                                }
                                VoiceAttachment voice;
                                if (type == 15) {
                                    JSONObject jsonObject = new JSONArray((String) event.get("msg")).getJSONObject(0);
                                    int duration = Integer.parseInt(jsonObject.getString("d"));
                                    voice = new VoiceAttachment(Long.parseLong(jsonObject.getString("id")),
                                            jsonObject.getString("p"), duration);
                                } else {
                                    voice = null;
                                }
                                VideoAttachment video;
                                if (type == 16) {
                                    JSONObject jsonObject = new JSONArray((String) event.get("msg")).getJSONObject(0);
                                    video = new VideoAttachment(Long.parseLong(jsonObject.getString("id")), jsonObject.getString("p"));
                                } else {
                                    video = null;
                                }
                                // The raw msg string is passed as the text for every type.
                                addMessage(messageId, (String) event.get("msg"), false, false, messageType, images, voice, video);
                                handled++;
                            }
                        }
                        if (handled > 0) {
                            RequestHelper.sendRequest(this, new StringBuilder().append(this.user.id).append("").toString(), "38",
                                    RequestType.MESSAGE_SEEN, true);
                            if (handled == list.size()) {
                                NotificationHelper.cancelAllNotifications(this);
                                return;
                            }
                        }
                        return;
                    }
                } catch (Exception e) {
                    Reports.reportException("logMsgResumeException", e);
                }
            }
        }
    }

    /**
     * A recording in progress is abandoned when the screen stops being visible: the recorder
     * stops, and the view is unlocked and finished as CANCELED.
     */
    @Override
    public final void onStop() {
        super.onStop();
        AudioRecorder recorder = this.audioRecorder;
        if (recorder != null) {
            recorder.stop();
            AudioRecordView recordingView = this.messageDetailsRecordingView;
            recordingView.locked = false;
            recordingView.finishRecording(AudioRecordView.SlideResult.CANCELED);
        }
    }

    /**
     * Adds at most one typing row: an incoming, read TYPING_MSG carrying typingLabel, placed at
     * the end of displayItems. It lives only in displayItems, never in allMessages.
     */
    public final void showTypingIndicator() {
        ChatMessageList current = this.conversation;
        String label = this.typingLabel;
        if (current.findTypingMessage() == null) {
            ChatMessage typingItem = new ChatMessage();
            typingItem.images = null;
            typingItem.text = label;
            typingItem.isMine = false;
            typingItem.read = true;
            typingItem.type = MessageType.TYPING_MSG.getValue();
            current.displayItems.add(typingItem);
        }
        // The animation is posted with a 400 ms delay only when none is scheduled. A call while
        // one is already running just refreshes the list.
        if (this.typingHandler == null) {
            this.typingHandler = new Handler();
            this.typingHandler.postDelayed(new TypingAnimation(this), 400L);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Types 2, 6, 7 and 8 carry text, image, voice and video messages. Type 3 updates read state,
     * and types 4 and 5 show and hide the typing row. A message from the open peer is added on the
     * UI thread and answered with a seen request; a message from anyone else becomes a system
     * notification instead. Any error is logged and the push dropped.
     */
    @Override
    public final void onPushNotification(Intent intent) {
        try {
            long fromId = Long.parseLong((String) intent.getSerializableExtra("fid"));
            // type must be an Integer extra. A missing one makes equals throw, and the outer catch
            // logs it.
            Integer type = (Integer) intent.getSerializableExtra("type");
            if (type.equals(2)) {
                if (fromId > 0L && fromId == this.user.id) {
                    // Marks the intent as handled by this screen before the row is added.
                    intent.putExtra("handled", true);
                    MessageDetailsActivity listener = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MessageDetailsActivity activity = MessageDetailsActivity.this;
                            long messageId = Long.parseLong((String) intent.getSerializableExtra("mid"));
                            String message = (String) intent.getSerializableExtra("m");
                            MessageType messageType = MessageType.TEXT_MSG;
                            int none = MessageDetailsActivity.NONE;
                            activity.addMessage(messageId, message, false, false, messageType, null, null, null);
                            RequestHelper.sendRequest((ResponseCallback) listener,
                                    String.valueOf(MessageDetailsActivity.this.user.id), "38", RequestType.MESSAGE_SEEN, true);
                        }
                    });
                } else {
                    BaGcmListenerService.showMessageNotification(this, (String) intent.getSerializableExtra("message"),
                            (String) intent.getSerializableExtra("fn"), "" + fromId, 10, null);
                }
            } else if (type.equals(6)) {
                if (fromId > 0L && fromId == this.user.id) {
                    intent.putExtra("handled", true);
                    MessageDetailsActivity listener = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // For image pushes, m holds a JSON array of objects with id and p.
                                // The same string is also passed as the message text.
                                JSONArray array = new JSONArray((String) intent.getSerializableExtra("m"));
                                ImageAttachment[] images = new ImageAttachment[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    images[i] = new ImageAttachment(Long.parseLong(jsonObject.getString("id")),
                                            jsonObject.getString("p"));
                                }
                                MessageDetailsActivity activity = MessageDetailsActivity.this;
                                long messageId = Long.parseLong((String) intent.getSerializableExtra("mid"));
                                String message = (String) intent.getSerializableExtra("m");
                                MessageType messageType = MessageType.IMAGE_MSG;
                                int none = MessageDetailsActivity.NONE;
                                activity.addMessage(messageId, message, false, false, messageType, images, null, null);
                                RequestHelper.sendRequest((ResponseCallback) listener, "" + MessageDetailsActivity.this.user.id,
                                        "38", RequestType.MESSAGE_SEEN, true);
                            } catch (JSONException e) {
                                Reports.logMessagesException(e);
                            }
                        }
                    });
                } else {
                    BaGcmListenerService.showMessageNotification(this, (String) intent.getSerializableExtra("message"),
                            (String) intent.getSerializableExtra("fn"), "" + fromId, 14, null);
                }
            } else if (type.equals(7)) {
                if (fromId > 0L && fromId == this.user.id) {
                    intent.putExtra("handled", true);
                    MessageDetailsActivity listener = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // Voice pushes use the first array entry: id, path p and duration
                                // d in seconds as a string.
                                JSONObject jsonObject = new JSONArray((String) intent.getSerializableExtra("m"))
                                        .getJSONObject(0);
                                int duration = Integer.parseInt(jsonObject.getString("d"));
                                VoiceAttachment voice = new VoiceAttachment(Long.parseLong(jsonObject.getString("id")),
                                        jsonObject.getString("p"), duration);
                                MessageDetailsActivity activity = MessageDetailsActivity.this;
                                long messageId = Long.parseLong((String) intent.getSerializableExtra("mid"));
                                String message = (String) intent.getSerializableExtra("m");
                                MessageType messageType = MessageType.VOICE_MSG;
                                int none = MessageDetailsActivity.NONE;
                                activity.addMessage(messageId, message, false, false, messageType, null, voice, null);
                                RequestHelper.sendRequest((ResponseCallback) listener, "" + MessageDetailsActivity.this.user.id,
                                        "38", RequestType.MESSAGE_SEEN, true);
                            } catch (JSONException e) {
                                Reports.logMessagesException(e);
                            }
                        }
                    });
                } else {
                    BaGcmListenerService.showMessageNotification(this, (String) intent.getSerializableExtra("message"),
                            (String) intent.getSerializableExtra("fn"), "" + fromId, 15, null);
                }
            } else if (type.equals(8)) {
                if (fromId > 0L && fromId == this.user.id) {
                    intent.putExtra("handled", true);
                    MessageDetailsActivity listener = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                JSONObject jsonObject = new JSONArray((String) intent.getSerializableExtra("m"))
                                        .getJSONObject(0);
                                VideoAttachment video = new VideoAttachment(Long.parseLong(jsonObject.getString("id")),
                                        jsonObject.getString("p"));
                                MessageDetailsActivity activity = MessageDetailsActivity.this;
                                long messageId = Long.parseLong((String) intent.getSerializableExtra("mid"));
                                String message = (String) intent.getSerializableExtra("m");
                                MessageType messageType = MessageType.VIDEO_MSG;
                                int none = MessageDetailsActivity.NONE;
                                activity.addMessage(messageId, message, false, false, messageType, null, null, video);
                                RequestHelper.sendRequest((ResponseCallback) listener, "" + MessageDetailsActivity.this.user.id,
                                        "38", RequestType.MESSAGE_SEEN, true);
                            } catch (JSONException e) {
                                Reports.logMessagesException(e);
                            }
                        }
                    });
                } else {
                    BaGcmListenerService.showMessageNotification(this, (String) intent.getSerializableExtra("message"),
                            (String) intent.getSerializableExtra("fn"), "" + fromId, 16, null);
                }
            } else if (type.equals(3)) {
                if (fromId > 0L && fromId == this.user.id) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MessageDetailsActivity activity = MessageDetailsActivity.this;
                            int none = MessageDetailsActivity.NONE;
                            activity.markMessagesRead();
                        }
                    });
                }
            } else if (type.equals(4)) {
                if (fromId > 0L && fromId == this.user.id) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MessageDetailsActivity activity = MessageDetailsActivity.this;
                            int none = MessageDetailsActivity.NONE;
                            activity.showTypingIndicator();
                        }
                    });
                }
            } else if (type.equals(5) && fromId > 0L && fromId == this.user.id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        MessageDetailsActivity activity = MessageDetailsActivity.this;
                        int none = MessageDetailsActivity.NONE;
                        activity.hideTypingIndicator();
                    }
                });
            }
        } catch (Exception e) {
            Reports.reportException("logMsgPushException", e);
        }
    }

    /**
     * Can be called when there is no typing row or animation, since each part is checked first.
     * The list is refreshed in every case.
     */
    public final void hideTypingIndicator() {
        Handler handler = this.typingHandler;
        if (handler != null) {
            // Removing all callbacks and messages drops the pending TypingAnimation step before
            // the handler reference is released.
            handler.removeCallbacksAndMessages(null);
            this.typingHandler = null;
            this.typingDots = 0;
        }
        ChatMessageList current = this.conversation;
        ChatMessage typingItem = current.findTypingMessage();
        if (typingItem != null) {
            current.displayItems.remove(typingItem);
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRegistrationComplete() {

    }

    @Override
    public final void onImageUploadPending() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Runs after camera permission 3 is granted. The camera writes to a new image uri, which is
     * saved to preferences after launch so onCreate can restore it. The result comes back to
     * onActivityResult under request code 1, and any failure here is only logged.
     */
    public final void openCamera() {
        try {
            AppUtils.logFirebaseEvent(this, "photo_camera");
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            this.cameraImageUri = AppUtils.createImageUri(this);
            intent.putExtra("output", this.cameraImageUri);
            startActivityForResult(intent, 1);
            PrefsUtil.setString(this, "image_path", this.cameraImageUri.toString());
        } catch (Exception e) {
            Reports.reportException("cameraException3", e);
        }
    }

    /**
     * Creates one pending image row for all the bitmaps and starts their upload; the
     * ChatUiListener callbacks then drive the send. Each bitmap gets a path of the form
     * userid/time.jpg, with 20 ms added per index so the names differ: at time 5000, three bitmaps
     * get 5000, 5020 and 5040.
     */
    public final void sendImages(Bitmap[] bitmaps) {
        String userId = PrefsUtil.getString(this, "userid", "session_Prefs");
        String[] paths = new String[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++) {
            paths[i] = userId + "/" + (System.currentTimeMillis() + i * 20) + ".jpg";
        }
        ChatMessageList current = this.conversation;
        current.createPendingMessage(this, "", MessageType.IMAGE_MSG, paths, 0, false).startUpload(this, this, bitmaps);
        this.adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Frees the shared MediaPlayer and switches the active row back to stopped. The AudioPlayer
     * object itself is kept.
     */
    public final void releaseAudio() {
        AudioPlayer player = this.audioPlayer;
        if (player != null) {
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                player.mediaPlayer = null;
            }
        }
        AudioPlayerView playerView = this.activePlayerView;
        if (playerView != null && playerView.playing) {
            playerView.playing = false;
            playerView.showStopped();
        }
    }

    /**
     * acknowledgeSent reports whether anything changed. Only then is a copy of allMessages, taken
     * while holding its lock, handed to MarkReadTask, so the task works on a snapshot and not on
     * the live list.
     */
    public final void markMessagesRead() {
        boolean changed = this.conversation.acknowledgeSent();
        this.adapter.notifyDataSetChanged();
        if (changed) {
            synchronized (this.conversation.allMessages) {
                new MarkReadTask(this, null, 1).execute(new List[]{new ArrayList(this.conversation.allMessages)});
            }
        }
    }

    /**
     * Fills the header, menu and banners from user and conversation.meta after each GET_MESSAGE
     * reply. It stores the fatal-message flag in meta.loaded, shows the rules banner for
     * conversations with no outgoing message, and then either shows the user info block or puts
     * the peer's photo into the action bar. It uses the menu item fields, so onCreateOptionsMenu
     * must have run first.
     */
    public final void bindUser() {
        TextView line2View = (TextView) findViewById(R.id.line_2_txt);
        TextView line3View = (TextView) findViewById(R.id.line_3_txt);
        TextView line4View = (TextView) findViewById(R.id.line_4_txt);
        ImageView profileImage = (ImageView) findViewById(R.id.profile_image);
        ImageView flagView = (ImageView) findViewById(R.id.imgview_flag);
        ImageView originFlagView = (ImageView) findViewById(R.id.imgview_flag_origin);
        View profileButton = findViewById(R.id.profile_btn);
        profileButton.setOnClickListener(this.messageDetailsClickListener);
        boolean isSpecialUser = this.user.id == getResources().getInteger(R.integer.sherif_id);
        AppUtils.loadImage(this.user.snapshot, profileImage);
        setBarTitle(this.user.line1);
        UserProfile profile = this.user;
        setSubtitle(profile.line2, profile.online);
        UserProfile current = this.user;
        // Tapping the action bar runs MessageDetailsActions only for peers that are neither
        // suspended nor verified.
        if (!current.suspended && !current.verified) {
            MessageDetailsActions headerClickListener = new MessageDetailsActions(this, 1);
            try {
                findViewById(com.applovin.sdk.R.id.action_bar).setOnClickListener(headerClickListener);
            } catch (Exception e) {
                Reports.logViewException(e);
            }
        }
        UserProfile shown = this.user;
        // Typing signals are only sent to peers that are online at bind time.
        this.typingSyncEnabled = shown.online;
        if (!isSpecialUser) {
            line2View.setText(shown.line2);
        }
        line3View.setText(this.user.line3);
        if (this.user.countryCode != null) {
            flagView.setVisibility(View.VISIBLE);
            AppUtils.setFlagImage(this, this.user.countryCode, flagView);
            UserProfile withFlag = this.user;
            // The company field is used as a second flag code. That flag shows only when it is set
            // and differs from countryCode.
            String originFlag = withFlag.company;
            if (originFlag != null && !originFlag.equals(withFlag.countryCode)) {
                originFlagView.setVisibility(View.VISIBLE);
                AppUtils.setFlagImage(this, this.user.company, originFlagView);
            } else {
                originFlagView.setVisibility(View.GONE);
            }
        } else {
            flagView.setVisibility(View.GONE);
            originFlagView.setVisibility(View.GONE);
        }
        String line4 = this.user.line4;
        if (line4 != null) {
            line4View.setText(line4);
            if (this.user.isPremium) {
                line4View.setTypeface(null, 1);
            }
        } else {
            // INVISIBLE together with height 0 keeps the view in the layout but takes away its
            // space.
            line4View.setVisibility(View.INVISIBLE);
            line4View.setHeight(0);
        }
        UserProfile callee = this.user;
        // Peers who cannot be called, or who are suspended, lose both call items.
        if (!callee.canCall || callee.suspended) {
            MenuItem callItem = this.messageDetailsCall;
            if (callItem != null) {
                callItem.setVisible(false);
                this.messageDetailsVideoCall.setVisible(false);
            }
        }
        if (this.user.suspended) {
            this.messageDetailsFavourite.setVisible(false);
        }
        String status = this.user.status;
        boolean isInactive;
        if (status != null) {
            // isInactive is true for the statuses suspended, rejected or 15, compared without
            // case. It only stops the msg_blocked event below.
            isInactive = status.equalsIgnoreCase("suspended") || this.user.status.equalsIgnoreCase("rejected")
                    || this.user.status.equalsIgnoreCase("15");
            if (this.user.status.equalsIgnoreCase("suspended")) {
                this.messageDetailsReport.setVisible(false);
                this.messageDetailsBlock.setVisible(false);
                this.messageDetailsFavourite.setVisible(false);
            }
        } else {
            isInactive = false;
        }
        // The input row is only ever made visible here, never hidden. The text box is disabled
        // whenever messaging is off for this peer.
        if (!this.user.isMessagingDisabled) {
            findViewById(R.id.send_msg_container).setVisibility(View.VISIBLE);
        }
        this.messageDetailsText.setEnabled(!this.user.isMessagingDisabled);
        View fatalErrorWrap = findViewById(R.id.fatal_error_wrap);
        fatalErrorWrap.setVisibility(View.GONE);
        String fatalMessage = this.conversation.meta.title;
        boolean hasFatalError;
        // A literal "null" string, an empty string, or a deleted user all count as no fatal error.
        // The result is stored in meta.loaded, which gates calls, the profile screen and
        // the rules banner.
        if (fatalMessage != null && !fatalMessage.isEmpty() && !this.conversation.meta.title.equalsIgnoreCase("null")
                && !this.user.suspended) {
            hasFatalError = true;
        } else {
            hasFatalError = false;
        }
        ChatMessageList current2 = this.conversation;
        current2.meta.loaded = hasFatalError;
        if (!hasFatalError) {
            boolean hasSentMessage = false;
            for (int i = current2.allMessages.size() - 1; i >= 0; i--) {
                if (((ChatMessage) current2.allMessages.get(i)).isMine) {
                    hasSentMessage = true;
                    break;
                }
            }
            if (!hasSentMessage && !this.user.suspended) {
                // A stored value of -1 means the banner was never hidden. Hidden 31 days ago gives
                // 2678400 s, which is over the limit, so the banner returns.
                long hiddenAt = PrefsUtil.getLong(-1L, this, "hide_msg_rules");
                long elapsed = new Date().getTime() - hiddenAt;
                // shown again once 30 days (2592000 s) have passed
                if (hiddenAt == -1L || elapsed / 1000L > 2592000L) {
                    findViewById(R.id.message_rules_wrap).setVisibility(View.VISIBLE);
                    // Resetting to -1 means the banner shows on every bind until something hides
                    // it again.
                    PrefsUtil.setLong(-1L, this, "hide_msg_rules");
                }
            }
        } else {
            fatalErrorWrap.setVisibility(View.VISIBLE);
            ChatMessageList withError = this.conversation;
            // Turns HTML breaks into newlines: first the form surrounded by newlines and followed
            // by a left-to-right mark, then any bare <br>. "A<br>B" becomes "A" and "B" on two
            // lines.
            String cleaned = withError.meta.title.replace("\n<br>\n\u200e", "\n");
            withError.meta.title = cleaned;
            ChatMessageList withError2 = this.conversation;
            String cleaned2 = withError2.meta.title.replace("<br>", "\n");
            withError2.meta.title = cleaned2;
            ((TextView) findViewById(R.id.fatal_error)).setText(this.conversation.meta.title);
            findViewById(R.id.arrow_image).setVisibility(View.INVISIBLE);
            // Calls are hidden whenever a fatal message is shown.
            this.messageDetailsCall.setVisible(false);
            this.messageDetailsVideoCall.setVisible(false);
            // The msg_blocked event is logged only when messaging is otherwise enabled and the
            // peer's status is active.
            if (!this.user.isMessagingDisabled && !isInactive) {
                AppUtils.logFirebaseEvent(this, "msg_blocked");
            }
        }
        if (this.user.suspended) {
            findViewById(R.id.arrow_image).setVisibility(View.INVISIBLE);
            this.messageDetailsReport.setVisible(false);
            this.messageDetailsBlock.setVisible(false);
            line2View.setText(this.user.line2);
            profileButton.setClickable(false);
            setAdVisible(false);
            try {
                // The banner ad is removed with commitAllowingStateLoss, so the removal also goes
                // through after state has been saved.
                if (getAdFragment() != null) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.remove(getAdFragment());
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                Reports.logMessagesException(e);
            }
            findViewById(R.id.message_rules_wrap).setVisibility(View.GONE);
        }
        if (this.user.isBlocked) {
            this.messageDetailsBlock.setTitle(getString(R.string.unblock_user));
            // mutate gives this item its own drawable state, so the tint does not spread to other
            // users of the same drawable.
            this.messageDetailsBlock.getIcon().mutate();
            this.messageDetailsBlock.getIcon().setColorFilter(-65536, PorterDuff.Mode.SRC_ATOP);
        } else {
            this.messageDetailsBlock.setTitle(getString(R.string.block_user));
            this.messageDetailsBlock.setIcon(2131231577);
        }
        if (this.user.inFav) {
            this.messageDetailsFavourite.setTitle(getString(R.string.remove_from_favorites));
            this.messageDetailsFavourite.setIcon(R.drawable.star_filled);
            this.messageDetailsFavourite.getIcon().mutate();
            this.messageDetailsFavourite.getIcon().setColorFilter(getResources().getColor(R.color.fav_color),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            this.messageDetailsFavourite.setTitle(getString(R.string.add_to_favourites));
            this.messageDetailsFavourite.setIcon(R.drawable.star);
        }
        // Recomputed now that messages are loaded, with the same rule as the field: more than 7
        // messages and the preference on.
        this.detectAllLinks = this.conversation.allMessages.size() > 7 && PrefsUtil.getBoolean(this, "data_detector_links", false);
        UserProfile infoUser;
        // A non-suspended peer keeps the info block when the conversation has 7 or fewer messages
        // or the peer is verified or premium, and the method ends there. Otherwise the block is
        // hidden and the photo may move into the action bar. A suspended peer always hides the
        // block and then fails the photo check below.
        if ((this.conversation.allMessages.size() <= 7 || (infoUser = this.user).verified || infoUser.isPremium)
                && !this.user.suspended) {
            findViewById(R.id.user_info_container).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.user_info_container).setVisibility(View.GONE);
        UserProfile logoUser = this.user;
        // The photo is used only when the peer has photos, does not hide them, and has a non-empty
        // snapshot URL.
        if (!logoUser.suspended && logoUser.photoCount > 0L && !logoUser.hidePhoto) {
            String photoUrl = logoUser.snapshot;
            if (photoUrl != null && photoUrl.length() != 0) {
                try {
                    String currentLogoUrl = this.actionBarLogoUrl;
                    // A repeated bind with the same URL skips the load; the URL is recorded before
                    // the load starts.
                    if (currentLogoUrl == null || !photoUrl.equalsIgnoreCase(currentLogoUrl)) {
                        this.actionBarLogoUrl = photoUrl;
                        ActionBar supportActionBar = getSupportActionBar();
                        if (supportActionBar != null) {
                            try {
                                if (AppUtils.isContextAlive(this)) {
                                    RequestManager requestManager = Glide.with(this);
                                    RequestBuilder requestBuilder = requestManager.asDrawable();
                                    requestBuilder.load(photoUrl);
                                    // The picture is cropped to a circle at 150 by 150 pixels, and
                                    // ActionBarLogoListener receives the loaded result for the
                                    // action bar.
                                    requestBuilder.apply(RequestOptions.circleCropTransform().override(150, 150));
                                    requestBuilder.listener(new ActionBarLogoListener(supportActionBar));
                                    requestBuilder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                }
                            } catch (Exception e) {
                                Reports.logGlideException(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    Reports.reportException("logSubtitleException", e);
                }
            }
        }
    }

    /**
     * Collects the item's image texts in order and sends them with the same item, so the pending
     * row is reused and not duplicated.
     */
    @Override
    public final void onImagesUploaded(ChatItem item) {
        String[] paths = new String[item.getImageCount()];
        for (int i = 0; i < item.getImageCount(); i++) {
            paths[i] = item.getImageText(i);
        }
        sendMessage("", item, MessageType.IMAGE_MSG, paths);
    }

    /**
     * The single entry point for every server reply, switched on RequestType. A failed state only
     * matters for SEND_MESSAGE, whose pending row becomes CONNECTION_FAILED and stops blocking
     * sends; other failures end once the progress dialog closes.
     */
    @Override
    public final void deliverResponse(Response response, JSONObject object) {
        dismissProgress();
        if (response.state != ResponseState.SUCCESS) {
            if (response.requestType == RequestType.SEND_MESSAGE) {
                this.isSending = false;
                ((ChatItem) response.extra).setStatus(MessageStatus.CONNECTION_FAILED);
                this.adapter.notifyDataSetChanged();
            }
            return;
        }
        RequestType requestType = response.requestType;
        if (requestType == RequestType.GET_MESSAGE) {
            int previousCount = 0;
            try {
                if (object != null && !object.has("userrec")) {
                    Reports.reportProblem("userrec is null somehow", object.toString());
                }
                ChatMessageList current = this.conversation;
                // threadId comes from userrec.id and is stamped on each parsed message below.
                long conversationUserId = Long.parseLong(object.getJSONObject("userrec").getString("id"));
                current.meta.threadId = conversationUserId;
                ChatMessageList current2 = this.conversation;
                String fatalMessage = object.getString("fatal_message");
                // fatal_message becomes meta.title, which bindUser turns into the fatal flag and
                // the error text.
                current2.meta.title = fatalMessage;
                UserProfile profile = UserProfile.fromJson(object.getJSONObject("userrec"));
                this.user = profile;
                // A reply with user id 0 or an empty name closes the screen before anything is
                // bound.
                if (profile.id == 0L) {
                    onBackPressed();
                    return;
                }
                String name = profile.line1;
                if (name == null || name.isEmpty()) {
                    onBackPressed();
                    return;
                }
                if (object.has("status")) {
                    this.user.status = object.getString("status");
                }
                boolean hasPrevious = object.has("previous_messages");
                if (hasPrevious) {
                    previousCount = object.getJSONArray("previous_messages").length();
                } else {
                    previousCount = 0;
                }
                // Mailbox screens go straight to the rules dialog. Other entries may show a
                // rewarded ad first, and the dialog follows through grantReward or skipReward.
                if (isFromMailbox()) {
                    showMessageRulesIfNeeded();
                } else {
                    try {
                        UserProfile shown = this.user;
                        // The reward step runs only for a fresh conversation: no previous
                        // messages, no fatal message, and a peer who is neither blocked nor
                        // suspended and accepts messages.
                        if (!shown.isBlocked && !shown.suspended && !this.conversation.meta.loaded
                                && !shown.isMessagingDisabled && (!hasPrevious || previousCount == 0)) {
                            this.rewardPending = true;
                            // An ad is needed only when ads are on and the caller set needsReward.
                            // It is then dropped after three launches, so launchCount 4 or more
                            // skips it.
                            boolean needsReward = !PrefsUtil.hasNoAds(this, (MyApplication) getApplication())
                                    && getIntent().getExtras().getBoolean("needsReward", false);
                            if (needsReward) {
                                try {
                                    if (((MyApplication) getApplicationContext()).launchCount > 3) {
                                        needsReward = false;
                                    }
                                } catch (Exception e) {
                                    Reports.logRewardedException(e);
                                }
                            }
                            if (needsReward) {
                                showRewardAd("Msg");
                            } else {
                                skipReward("Msg");
                            }
                        }
                    } catch (Exception e) {
                        Reports.logRewardedException(e);
                        // An error in this step still calls skipReward, so the rules dialog can
                        // show.
                        skipReward("Msg");
                    }
                }
                if (this.user == null) {
                    Reports.reportProblem(object.toString(), "LogConversationResponseProblem");
                }
                // Pushes are registered after an incremental load once user is known. Full loads
                // leave the registration as it was.
                if (!this.loadAllMessages) {
                    try {
                        UserProfile shown = this.user;
                        if (shown != null && shown.id > 0L) {
                            BroadcastHelper.registerReceiver(this, this.pushReceiver);
                        }
                    } catch (Exception e) {
                        Reports.reportException("logPauseException", e);
                    }
                }
            } catch (JSONException e) {
                Reports.logMessagesException(e);
            }
            // previousCount stays 0 when the key is absent or the array is empty, and also when
            // parsing failed before the count was read.
            if (previousCount > 0) {
                ChatMessageList current = this.conversation;
                boolean fullLoad = this.loadAllMessages;
                try {
                    if (object.has("previous_messages")) {
                        JSONArray jsonArray = object.getJSONArray("previous_messages");
                        if (jsonArray != null) {
                            ChatMeta meta = current.meta;
                            // A full load marks the history complete. Once true, a later
                            // incremental load does not clear it here.
                            meta.complete = meta.complete || fullLoad;
                            // the entry that overlaps the messages already in the list
                            int skipIndex;
                            if (jsonArray.length() == 0) {
                                current.allMessages.clear();
                                current.displayItems.clear();
                                current.meta.complete = false;
                                skipIndex = -1;
                            } else if (current.allMessages.size() != 0) {
                                // A full load skips the last entry and an incremental load skips
                                // the first, each being the one treated as overlapping a held
                                // message. With held [10, 11, 12], an incremental reply [12, 13,
                                // 14] adds 13 and 14. A full reply [7, 8, 9, 10] inserts 7, 8 and
                                // 9 at the front.
                                skipIndex = fullLoad ? jsonArray.length() - 1 : 0;
                            } else {
                                skipIndex = -1;
                            }
                            // A full load inserts from index 0, so older messages keep their order
                            // ahead of the held ones. An incremental load appends.
                            int insertAt = fullLoad ? 0 : current.allMessages.size();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (i != skipIndex) {
                                    try {
                                        ChatMessage message = ChatMessage.parse(this, (JSONObject) jsonArray.get(i));
                                        if (message != null) {
                                            if (!message.isMine) {
                                                // Any received message in the reply sets
                                                // scrollPending, which later sends has_recv=1 and
                                                // unlocks the photo picker.
                                                current.meta.scrollPending = true;
                                            }
                                            message.threadId = current.meta.threadId;
                                            current.allMessages.add(insertAt, message);
                                            insertAt++;
                                        }
                                    } catch (JSONException e) {
                                        Reports.logMessagesException(e);
                                    }
                                } else if (!fullLoad) {
                                    JSONObject overlapping = (JSONObject) jsonArray.get(i);
                                    List messages = current.allMessages;
                                    ((ChatMessage) messages.get(messages.size() - 1)).read =
                                            AppUtils.isTruthy(overlapping.getString("flagread"));
                                }
                            }
                        }
                        if (current.allMessages.size() > 0) {
                            List messages = current.allMessages;
                            ChatMessage lastMessage = (ChatMessage) messages.get(messages.size() - 1);
                            // acknowledgeSent is called when the newest message is either received
                            // or already read.
                            if (!lastMessage.isMine || lastMessage.read) {
                                current.acknowledgeSent();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Reports.logMessagesException(e);
                }
                // Rows are rebuilt from allMessages, and the merged conversation is then stored
                // locally.
                current.rebuildDisplay(this, fullLoad, current.meta.complete);
                saveConversation();
            } else {
                // When the server sent no messages, both lists are emptied and refilled from the
                // local database through ConversationLoader.
                ChatMessageList current = this.conversation;
                current.displayItems.clear();
                current.allMessages.clear();
                new ConversationDbTask(getApplicationContext(), new ConversationLoader(this), 0)
                        .execute(new Long[]{Long.valueOf(getIntent().getExtras().getLong("user_id"))});
            }
            // The header, menus and banners are refreshed from the new user after every merge.
            bindUser();
            this.adapter.notifyDataSetChanged();
            scrollToBottom();
        } else {
            RequestType sendMessage = RequestType.SEND_MESSAGE;
            String failReason = null;
            if (requestType == sendMessage) {
                this.isSending = false;
                try {
                    // verrors lists the reasons for a rejection. A non-empty list means the server
                    // refused the message.
                    if (response.data.has("verrors") && response.data.getJSONArray("verrors").length() > 0) {
                        ChatItem item = (ChatItem) response.extra;
                        Reports.reportProblem("new_recording_msg_failed", "new_recording_msg_failed_" + item.getMessageType());
                        // A refused image row is removed outright. Other types stay on screen as
                        // failed rows.
                        if (item.getMessageType() == MessageType.IMAGE_MSG) {
                            this.conversation.allMessages.remove(item);
                            this.conversation.displayItems.remove(item);
                        } else {
                            item.setStatus(MessageStatus.ERROR_FAILED);
                        }
                        this.adapter.notifyDataSetChanged();
                        String errorText = HtmlUtils.fromHtml(this, response.data.getJSONArray("verrors").get(0).toString());
                        if (object != null && object.has("fail_reason")) {
                            failReason = object.getString("fail_reason");
                        }
                        // fail_reason picks a dialog with a follow-up action: no_photos,
                        // private_photos or photos_custom, verify, and gps. Any other value, or an
                        // error while showing one of these, falls through to a plain info dialog
                        // with the first error text.
                        if (!AppUtils.isNullOrZero(failReason)) {
                            try {
                                if (failReason.equalsIgnoreCase("no_photos")) {
                                    DialogUtils.showSimpleDialog(this, errorText, null, R.drawable.ic_image,
                                            getString(R.string.no_message_unapproved_2_male_photo),
                                            getString(R.string.ok_txt),
                                            new com.applovin.mediation.nativeAds.a_2(this, 3));
                                    return;
                                }
                                if (failReason.equalsIgnoreCase("private_photos") || failReason.equalsIgnoreCase("photos_custom")) {
                                    DialogUtils.showSimpleDialog(this, errorText, null, R.drawable.ic_image,
                                            getString(R.string.profile_photos), getString(R.string.ok_txt),
                                            new com.applovin.impl.a.a.b_2(this, 4));
                                    return;
                                }
                                if (failReason.equalsIgnoreCase("verify")) {
                                    DialogUtils.showSimpleDialog(this, errorText, null, R.drawable.shield_done,
                                            getString(R.string.verify_me), getString(R.string.ok_txt),
                                            new ClickActionHandler(this, 2));
                                    return;
                                }
                                if (failReason.equalsIgnoreCase("gps")) {
                                    AppUtils.logFirebaseEvent(this, "gps_ask");
                                    DialogUtils.showSimpleDialog(this, errorText, null, R.drawable.location,
                                            getString(R.string.verify_your_location), getString(R.string.action_cancel),
                                            new com.applovin.impl.mediation.debugger.ui.a.l_2(this, 3));
                                    return;
                                }
                            } catch (Exception e) {
                                Reports.logMessagesException(e);
                            }
                        }
                        DialogUtils.showInfo(this, errorText);
                    } else {
                        // On success the pending row is swapped for a confirmed message carrying
                        // the server msgid, and media ids from pics for images, voice and video.
                        // addMessage with clearInput also empties the input and saves the message.
                        ChatItem item = (ChatItem) response.extra;
                        this.conversation.displayItems.remove(item);
                        this.conversation.allMessages.remove(item);
                        long messageId = Long.parseLong(object.getString("msgid"));
                        if (item.getMessageType() == MessageType.IMAGE_MSG) {
                            JSONArray jsonArray = object.getJSONArray("pics");
                            ImageAttachment[] images = new ImageAttachment[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                images[i] = new ImageAttachment(Long.parseLong(jsonObject.getString("id")),
                                        jsonObject.getString("p"));
                            }
                            addMessage(messageId, "", true, true, MessageType.IMAGE_MSG, images, null, null);
                        } else {
                            MessageType itemType = item.getMessageType();
                            MessageType voiceType = MessageType.VOICE_MSG;
                            if (itemType == voiceType) {
                                // For voice, pics holds one object with id, path p and duration d.
                                JSONObject jsonObject = object.getJSONArray("pics").getJSONObject(0);
                                int duration = Integer.parseInt(jsonObject.getString("d"));
                                addMessage(messageId, "", true, true, voiceType, null,
                                        new VoiceAttachment(Long.parseLong(jsonObject.getString("id")),
                                                jsonObject.getString("p"), duration), null);
                            } else {
                                MessageType otherType = item.getMessageType();
                                MessageType videoType = MessageType.VIDEO_MSG;
                                if (otherType == videoType) {
                                    JSONObject jsonObject = object.getJSONArray("pics").getJSONObject(0);
                                    addMessage(messageId, "", true, true, videoType, null, null,
                                            new VideoAttachment(Long.parseLong(jsonObject.getString("id")),
                                                    jsonObject.getString("p")));
                                } else {
                                    addMessage(messageId, item.getMessage(), true, true, MessageType.TEXT_MSG, null, null, null);
                                }
                            }
                        }
                        // When the caller asked for it, the first message of a new conversation
                        // shows a toast and returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP drops the
                        // activities above it.
                        if (getIntent().getExtras().getBoolean("pop_on_finish", false) && this.conversation.allMessages.size() == 1) {
                            AppUtils.showToast(this, getString(R.string.msg_sent));
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    ((ChatItem) response.extra).setStatus(MessageStatus.ERROR_FAILED);
                    // Any error in the success path shows the pending row as failed. isSending was
                    // already cleared above.
                    this.adapter.notifyDataSetChanged();
                    Reports.reportException("", e);
                }
            } else if (requestType == RequestType.BLOCK_USER) {
                // The confirmed flag is also written to the stored copy of the user through
                // ConversationDbTask, and the server's message is shown as a toast.
                this.user.isBlocked = true;
                this.messageDetailsBlock.setTitle(getString(R.string.unblock_user));
                this.messageDetailsBlock.getIcon().mutate();
                this.messageDetailsBlock.getIcon().setColorFilter(-65536, PorterDuff.Mode.SRC_ATOP);
                new ConversationDbTask(getApplicationContext(), null, 1).execute(new UserProfile[]{this.user});
                showToastFromJson(object);
            } else if (requestType == RequestType.UNBLOCK_USER) {
                this.user.isBlocked = false;
                this.messageDetailsBlock.setTitle(getString(R.string.block_user));
                this.messageDetailsBlock.setIcon(2131231577);
                new ConversationDbTask(getApplicationContext(), null, 1).execute(new UserProfile[]{this.user});
                showToastFromJson(object);
            } else if (requestType == RequestType.FAVORITE_USER) {
                this.user.inFav = true;
                this.messageDetailsFavourite.setTitle(getString(R.string.remove_from_favorites));
                this.messageDetailsFavourite.setIcon(R.drawable.star_filled);
                this.messageDetailsFavourite.getIcon().mutate();
                this.messageDetailsFavourite.getIcon().setColorFilter(getResources().getColor(R.color.fav_color),
                        PorterDuff.Mode.SRC_ATOP);
                new ConversationDbTask(getApplicationContext(), null, 1).execute(new UserProfile[]{this.user});
                showToastFromJson(object);
            } else if (requestType == RequestType.REMOVE_FAVORITE_USER) {
                this.user.inFav = false;
                this.messageDetailsFavourite.setTitle(getString(R.string.add_to_favourites));
                this.messageDetailsFavourite.setIcon(R.drawable.star);
                new ConversationDbTask(getApplicationContext(), null, 1).execute(new UserProfile[]{this.user});
                showToastFromJson(object);
            } else if (requestType == RequestType.DELETE_MESSAGE) {
                // Once ConversationDbTask is done with this user id, the caller gets action 1 and
                // the screen closes.
                new ConversationDbTask(getApplicationContext(), new Runnable() {
                    @Override
                    public final void run() {
                        Intent intent = new Intent();
                        intent.putExtra("action", 1);
                        MessageDetailsActivity.this.setResult(-1, intent);
                        MessageDetailsActivity.this.finish();
                    }
                }, 0).execute(new Long[]{Long.valueOf(getIntent().getExtras().getLong("user_id"))});
            } else if (requestType == RequestType.CAN_CALL) {
                try {
                    // A non-empty fatal_message on a call check is shown as an info dialog, and
                    // the call does not start.
                    if (object.has("fatal_message") && !AppUtils.isNullOrZero(object.getString("fatal_message"))) {
                        DialogUtils.showInfo(this, HtmlUtils.fromHtml(this, object.getString("fatal_message")));
                        return;
                    }
                } catch (Exception e) {
                    Reports.reportException("logCallException", e);
                    return;
                }
                MyApplication application = (MyApplication) getApplication();
                // The call starts only when the reply has a webrtc key and the application reports
                // WebRTC available. The video field picks a voice or a video call.
                if (object.has("webrtc") && application.isWebRtcAvailable()) {
                    String userId = String.valueOf(this.user.id);
                    UserProfile profile = this.user;
                    application.makeCall(this, userId, profile.line1, profile.snapshot, this.video);
                }
            }
        }
    }

    @Override
    public final String getScreenTag() {
        return "MessageDetailsActivity";
    }

    /**
     * Recording ticks and the recording start need no action on this screen.
     */
    public final void onRecordingTick(int seconds) {}

    @Override
    public final void onRecordingStarted() {}

    /**
     * Banner ad for the chat screen; getAdPosition gives 0 and shouldUseAppLovin is always true.
     */
    public static class AdFragment extends BannerAdFragment {
        @Override
        public final String getAppLovinPlacement(Context context) {
            return context.getString(R.string.applovin_msg_banner);
        }

        /**
         * Returns true to hide the banner: always on screens under 1000 px tall, and on taller
         * ones unless al_message_page_ads is true. When the banner is shown, its wrapper gets 20
         * px of top padding. A 2400 px screen with the preference on returns false.
         */
        @Override
        public final boolean isSearchGuest() {
            Context context = getView().getContext();
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            boolean hide = true;
            if (heightPixels >= 1000) {
                hide = !PrefsUtil.getBoolean(context, "al_message_page_ads", false);
            }
            if (!hide) {
                getActivity().findViewById(R.id.adFragmentWrap).setPadding(0, 20, 0, 0);
            }
            return hide;
        }

        public final int getAdPosition() {
            return 0;
        }

        @Override
        public final boolean shouldUseAppLovin() {
            return true;
        }
    }

    /**
     * Keeps the send button and the typing signal in step with the text, and hides the banner ad
     * and the rules banner when the text box is tapped.
     */
    public final class InputWatcher implements TextWatcher, View.OnTouchListener {
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only text counts as empty: send is disabled and the not-typing signal
            // goes out.
            if (MessageDetailsActivity.this.messageDetailsText.getText().toString().trim().isEmpty()) {
                MessageDetailsActivity.this.messageDetailsSend.setEnabled(false);
                MessageDetailsActivity.this.clearTypingStatus();
            } else {
                MessageDetailsActivity.this.messageDetailsSend.setEnabled(true);
                MessageDetailsActivity activity = MessageDetailsActivity.this;
                // The typing signal is sent once per change into "151". Later keystrokes skip it
                // until clearTypingStatus sets the status back.
                if (activity.user != null && activity.typingSyncEnabled && !activity.typingStatus.equals("151")) {
                    String userId = String.valueOf(activity.user.id);
                    try {
                        TypingSyncManager typingSync = ((WebRtcCallManager) activity.getApplicationContext()).authStateHandle;
                        if (typingSync != null) {
                            typingSync.client.f(userId).f(typingSync.userId).i(typingSync.userId)
                                    .addOnSuccessListener(new com.applovin.exoplayer2.a0_2(7))
                                    .addOnFailureListener(new b0_2(9));
                        }
                    } catch (Exception e) {
                        Reports.logTaskException(e);
                    }
                    // The status is set even when sync is unavailable or the write throws, so a
                    // failure is not retried on every keystroke.
                    activity.typingStatus = "151";
                }
            }
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // Action 1 is MotionEvent.ACTION_UP, so the banners go when a touch on the text box
            // ends.
            if (1 == event.getAction()) {
                MessageDetailsActivity activity = MessageDetailsActivity.this;
                activity.setAdVisible(false);
                try {
                    if (activity.getAdFragment() != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(activity.getAdFragment());
                        transaction.commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    Reports.logMessagesException(e);
                }
                activity.findViewById(R.id.message_rules_wrap).setVisibility(View.GONE);
            }
            // Returning false lets the text box handle the touch as usual, so focus and the cursor
            // still work.
            return false;
        }

        @Override
        public final void afterTextChanged(Editable s) {}

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    }

    public final class ChatClickListener implements View.OnClickListener, AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {
        @Override
        public final void onClick(View view) {
            UserProfile profile = MessageDetailsActivity.this.user;
            // Every button does nothing until a user with a positive id is loaded.
            if (profile != null && profile.id > 0L) {
                if (view.getId() == R.id.profile_btn) {
                    MessageDetailsActivity activity = MessageDetailsActivity.this;
                    // With a fatal message shown, the profile tap falls through to the checks
                    // below; none of them match, so nothing happens.
                    if (!activity.conversation.meta.loaded) {
                        activity.openUserProfile();
                        return;
                    }
                }
                if (view.getId() == R.id.imageViewSend) {
                    String messageText = MessageDetailsActivity.this.messageDetailsText.getText().toString();
                    if (!MessageDetailsActivity.this.isSending && messageText.trim().length() > 0) {
                        HashMap replacements = EmojiMap.emojis;
                        // EmojiMap shortcodes are replaced before sending. A one-character text
                        // skips the loop.
                        if (messageText.length() >= 2) {
                            for (Map.Entry entry : (Set<Map.Entry>) EmojiMap.emojis.entrySet()) {
                                messageText = messageText.replace((String) entry.getKey(), (String) entry.getValue());
                            }
                        }
                        MessageDetailsActivity activity = MessageDetailsActivity.this;
                        // isSending is set before the request and cleared in deliverResponse, so
                        // taps in between are ignored.
                        activity.isSending = true;
                        activity.sendMessage(messageText, null, MessageType.TEXT_MSG, null);
                    }
                } else if (view.getId() == R.id.imageViewCamera) {
                    MessageDetailsActivity activity = MessageDetailsActivity.this;
                    // The image picker opens only after the peer has sent a message; until then an
                    // info dialog with photo_send_favs shows.
                    if (!activity.conversation.meta.scrollPending) {
                        DialogUtils.showInfo(activity, activity.getString(R.string.photo_send_favs));
                    } else {
                        PickerSource source = new PickerSource(activity);
                        int defaultValue = PickerDialog.DEFAULT_INT;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("showSocialIcons", false);
                        PickerDialog picker = new PickerDialog(source);
                        picker.setArguments(bundle);
                        picker.show(activity.getSupportFragmentManager(), "Choose_picker_dialog");
                    }
                } else if (view.getId() == R.id.imageViewAudio) {
                    // Only asks for the permission when it is missing, with code 5. With the
                    // permission held, nothing more happens here.
                    String[] permissions = {"android.permission.RECORD_AUDIO"};
                    if (!EasyPermissions.hasPermissions(MessageDetailsActivity.this, permissions)) {
                        MessageDetailsActivity activity = MessageDetailsActivity.this;
                        AppUtils.requestPermissions(5, activity, activity.getString(R.string.voice_msgs_permission_rationale),
                                permissions);
                    }
                } else if (view.getId() == R.id.message_rules_btn || view.getId() == R.id.message_rules_wrap) {
                    Intent intent = new Intent(MessageDetailsActivity.this, MessageRulesActivity.class);
                    MessageDetailsActivity.this.startActivity(intent);
                }
            }
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChatItem chatItem = MessageDetailsActivity.this.conversation.displayItems.get(position);
            // The show-all row loads the full history: it hides typing, shows progress and calls
            // loadMessages with loadAllMessages set.
            if (chatItem.getMessageType() == MessageType.SHOW_ALL_MSGS) {
                MessageDetailsActivity.this.hideTypingIndicator();
                MessageDetailsActivity.this.showProgressDialog();
                MessageDetailsActivity activity = MessageDetailsActivity.this;
                activity.loadAllMessages = true;
                MessageDetailsActivity.loadMessages(activity);
            } else if (chatItem.getMessageType() == MessageType.IMAGE_MSG || chatItem.getMessageType() == MessageType.VIDEO_MSG) {
                // Builds parallel photo and video arrays over every media row in displayItems,
                // then finds the clicked row's first slot. Images take one slot per picture. A
                // video takes one slot, with a v_ thumbnail name in photos and the .mp4 name in
                // videos. For rows [image of 3, text, video, image of 2], clicking the video gives
                // 6 slots and selectedIndex 3.
                MessageDetailsActivity activity = MessageDetailsActivity.this;
                int index = 0;
                int mediaCount = 0;
                for (int i = 0; i < activity.conversation.displayItems.size(); i++) {
                    ChatItem item = activity.conversation.displayItems.get(i);
                    if (item.getMessageType() == MessageType.IMAGE_MSG) {
                        mediaCount = item.getImageCount() + mediaCount;
                    } else if (item.getMessageType() == MessageType.VIDEO_MSG) {
                        mediaCount++;
                    }
                }
                String[] photos = new String[mediaCount];
                String[] videos = new String[mediaCount];
                int mediaIndex = 0;
                for (int i = 0; i < activity.conversation.displayItems.size(); i++) {
                    ChatItem item = activity.conversation.displayItems.get(i);
                    if (item.getMessageType() == MessageType.IMAGE_MSG) {
                        int imageIndex = 0;
                        while (imageIndex < item.getImageCount()) {
                            photos[mediaIndex] = item.getImageText(imageIndex);
                            imageIndex++;
                            mediaIndex++;
                        }
                    } else if (item.getMessageType() == MessageType.VIDEO_MSG) {
                        photos[mediaIndex] = "v_" + item.getVideoUrl() + ".png";
                        videos[mediaIndex] = item.getVideoUrl() + ".mp4";
                        mediaIndex++;
                    }
                }
                int selectedIndex = 0;
                // index starts at 0 and counts the rows before the clicked one.
                for (; index < position; index++) {
                    ChatItem item = activity.conversation.displayItems.get(index);
                    if (item.getMessageType() == MessageType.IMAGE_MSG) {
                        selectedIndex = item.getImageCount() + selectedIndex;
                    } else if (item.getMessageType() == MessageType.VIDEO_MSG) {
                        selectedIndex++;
                    }
                }
                UserProfile profile = activity.user;
                // The viewer opens only for a loaded peer, and is told whether that peer is
                // blocked.
                if (profile != null && profile.id > 0L) {
                    Intent intent = new Intent(activity, UserPhotosActivity.class);
                    intent.putExtra("user_id", activity.user.id);
                    intent.putExtra("is_photo_message", true);
                    intent.putExtra("is_blocked", activity.user.isBlocked);
                    intent.putExtra("photos_array", photos);
                    intent.putExtra("videos_array", videos);
                    intent.putExtra("selected_photo_index", selectedIndex);
                    intent.putExtra("is_from_msgs", true);
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Text rows are copied to the clipboard and return true, so the long press is
            // consumed. Other rows return false.
            ChatItem chatItem = MessageDetailsActivity.this.conversation.displayItems.get(position);
            if (chatItem.getMessageType() == MessageType.TEXT_MSG) {
                ((ClipboardManager) MessageDetailsActivity.this.getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText("message", chatItem.getMessage()));
                Context context = MessageDetailsActivity.this;
                AppUtils.showToast(context, context.getString(R.string.copied));
                return true;
            }
            return false;
        }
    }

    public final class KeyboardInputListener implements ExtendedEditText.KeyboardInputCallback {
        public final MessageDetailsActivity activity = MessageDetailsActivity.this;
    }

    /**
     * Rows come from conversation.displayItems, the same list given to super. View types 0 to 9
     * map each combination of row kind and side to one layout, so a recycled view always has the
     * matching layout.
     */
    public final class ChatAdapter extends ArrayAdapter<ChatItem> {
        public final Context context;

        public ChatAdapter(Context context, ArrayList<ChatItem> list) {
            super(context, 0, list);
            this.context = context;
        }

        /**
         * A typing row is not mine and is not media, so it shares type 9 and the left text layout
         * with received text.
         */
        @Override
        public final int getItemViewType(int position) {
            ChatItem item = MessageDetailsActivity.this.conversation.displayItems.get(position);
            if (item.getMessageType() == MessageType.SHOW_ALL_MSGS) {
                return 0;
            }
            if (item.getMessageType() == MessageType.DATE_ITEM) {
                return 1;
            }
            if (item.isMine()) {
                if (item.getMessageType() == MessageType.IMAGE_MSG) {
                    return 2;
                }
                if (item.getMessageType() == MessageType.VOICE_MSG) {
                    return 3;
                }
                if (item.getMessageType() == MessageType.VIDEO_MSG) {
                    return 4;
                }
                return 5;
            }
            if (item.getMessageType() == MessageType.IMAGE_MSG) {
                return 6;
            }
            if (item.getMessageType() == MessageType.VOICE_MSG) {
                return 7;
            }
            if (item.getMessageType() == MessageType.VIDEO_MSG) {
                return 8;
            }
            return 9;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ChatItem item = MessageDetailsActivity.this.conversation.displayItems.get(position);
            View itemView;
            // The layout is picked only when no view is recycled. ListView passes convertView of
            // the same view type, so this choice must mirror getItemViewType.
            if (convertView == null) {
                LayoutInflater layoutInflater = ((Activity) getContext()).getLayoutInflater();
                itemView = item.getMessageType() == MessageType.SHOW_ALL_MSGS
                        ? layoutInflater.inflate(R.layout.show_all_messages_item, parent, false)
                        : item.getMessageType() == MessageType.DATE_ITEM ? layoutInflater.inflate(R.layout.chat_date_item, parent, false)
                        : item.isMine()
                        ? item.getMessageType() == MessageType.IMAGE_MSG
                        ? layoutInflater.inflate(R.layout.chat_image_item_right, parent, false)
                        : item.getMessageType() == MessageType.VOICE_MSG
                        ? layoutInflater.inflate(R.layout.chat_recording_item_right, parent, false)
                        : item.getMessageType() == MessageType.VIDEO_MSG
                        ? layoutInflater.inflate(R.layout.chat_video_item_right, parent, false)
                        : layoutInflater.inflate(R.layout.chat_item_right, parent, false)
                        : item.getMessageType() == MessageType.IMAGE_MSG
                        ? layoutInflater.inflate(R.layout.chat_image_item_left, parent, false)
                        : item.getMessageType() == MessageType.VOICE_MSG
                        ? layoutInflater.inflate(R.layout.chat_recording_item_left, parent, false)
                        : item.getMessageType() == MessageType.VIDEO_MSG
                        ? layoutInflater.inflate(R.layout.chat_video_item_left, parent, false)
                        : layoutInflater.inflate(R.layout.chat_item_left, parent, false);
            } else {
                itemView = convertView;
            }
            if (item.getMessageType() == MessageType.DATE_ITEM) {
                TextView dateText = (TextView) itemView.findViewById(R.id.date_text);
                if (item.getMessage() != null) {
                    dateText.setText(item.getMessage());
                    dateText.setVisibility(View.VISIBLE);
                } else {
                    dateText.setVisibility(View.GONE);
                }
            } else if (item.getMessageType() == MessageType.TYPING_MSG) {
                TextView messageText = (TextView) itemView.findViewById(R.id.message_text);
                messageText.setText(item.getMessage());
                // The typing row gets its own text style. Text rows set the style again at the end
                // of their branch, because both use the same recycled layout.
                messageText.setTypeface(null, 2);
            } else if (item.getMessageType() == MessageType.TEXT_MSG) {
                TextView messageText = (TextView) itemView.findViewById(R.id.message_text);
                messageText.setText(item.getMessage());
                MessageDetailsActivity activity = MessageDetailsActivity.this;
                if (!activity.user.isBlocked) {
                    try {
                        // Links are added only for unblocked peers and when links are not
                        // disabled. Link color copies the text color, and ClickableLinkMethod
                        // takes the row's side and the never_show_again preference.
                        if (!PrefsUtil.shouldDisableLinks(context, (MyApplication) activity.getApplication())) {
                            if (MessageDetailsActivity.this.detectAllLinks) {
                                Linkify.addLinks(messageText, 15);
                            } else {
                                Linkify.addLinks(messageText, 4);
                            }
                            messageText.setLinkTextColor(messageText.getTextColors());
                            MessageDetailsActivity current = MessageDetailsActivity.this;
                            boolean isMine = item.isMine();
                            boolean neverShowAgain = PrefsUtil.getBoolean(current, "never_show_again", false);
                            messageText.setMovementMethod(new ClickableLinkMethod(
                                    new MessageDetailsParams(current, neverShowAgain, isMine, this), current));
                        }
                    } catch (Exception e) {
                        Reports.logMessagesException(e);
                    }
                }
                messageText.setTypeface(null, 0);
            } else if (item.getMessageType() == MessageType.IMAGE_MSG) {
                ImageView image1 = (ImageView) itemView.findViewById(R.id.image_view_1);
                ImageView image2 = (ImageView) itemView.findViewById(R.id.image_view_2);
                ImageView image3 = (ImageView) itemView.findViewById(R.id.image_view_3);
                ImageView image4 = (ImageView) itemView.findViewById(R.id.image_view_4);
                // Up to four thumbnails show. Each slot's loading spinner follows isImageUploading
                // for that index.
                image1.setVisibility(item.getImageCount() > 0 ? View.VISIBLE : View.GONE);
                image2.setVisibility(item.getImageCount() > 1 ? View.VISIBLE : View.GONE);
                image3.setVisibility(item.getImageCount() > 2 ? View.VISIBLE : View.GONE);
                image4.setVisibility(item.getImageCount() > 3 ? View.VISIBLE : View.GONE);
                View loading1 = itemView.findViewById(R.id.loading_1);
                View loading2 = itemView.findViewById(R.id.loading_2);
                View loading3 = itemView.findViewById(R.id.loading_3);
                View loading4 = itemView.findViewById(R.id.loading_4);
                loading1.setVisibility(item.isImageUploading(0) ? View.VISIBLE : View.GONE);
                loading2.setVisibility(item.isImageUploading(1) ? View.VISIBLE : View.GONE);
                loading3.setVisibility(item.isImageUploading(2) ? View.VISIBLE : View.GONE);
                loading4.setVisibility(item.isImageUploading(3) ? View.VISIBLE : View.GONE);
                String thumbnailPrefix = PrefsUtil.getString(MessageDetailsActivity.this, "thumbnail_url_prefix", null);
                // Images are cleared first so a recycled row does not show another message's
                // pictures while the new ones load.
                image1.setImageDrawable(null);
                image2.setImageDrawable(null);
                image3.setImageDrawable(null);
                image4.setImageDrawable(null);
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // One picture uses photo_msg_width. With more, four squares share the width after
                // padding: 1080 px with 120 px of padding gives (1080 - 120) / 4 = 240 px each.
                if (item.getImageCount() == 1) {
                    int size = (int) MessageDetailsActivity.this.getResources().getDimension(R.dimen.photo_msg_width);
                    image1.getLayoutParams().height = size;
                    image1.getLayoutParams().width = size;
                    image1.requestLayout();
                } else {
                    int padding = (int) (item.isMine()
                            ? MessageDetailsActivity.this.getResources().getDimension(R.dimen.conversation_padding_sent)
                            : MessageDetailsActivity.this.getResources().getDimension(R.dimen.conversation_padding));
                    int size = (metrics.widthPixels - padding) / 4;
                    image1.getLayoutParams().height = size;
                    image1.getLayoutParams().width = size;
                    image1.requestLayout();
                    image2.getLayoutParams().height = size;
                    image2.getLayoutParams().width = size;
                    image2.requestLayout();
                    image3.getLayoutParams().height = size;
                    image3.getLayoutParams().width = size;
                    image3.requestLayout();
                    image4.getLayoutParams().height = size;
                    image4.getLayoutParams().width = size;
                    image4.requestLayout();
                }
                if (item.getImageCount() > 0) {
                    AppUtils.loadImage(thumbnailPrefix + item.getImageText(0), image1);
                }
                if (item.getImageCount() > 1) {
                    AppUtils.loadImage(thumbnailPrefix + item.getImageText(1), image2);
                }
                if (item.getImageCount() > 2) {
                    AppUtils.loadImage(thumbnailPrefix + item.getImageText(2), image3);
                }
                if (item.getImageCount() > 3) {
                    AppUtils.loadImage(thumbnailPrefix + item.getImageText(3), image4);
                }
                TextView morePhotos = (TextView) itemView.findViewById(R.id.more_photos_txt);
                // Beyond four, the number of hidden pictures is shown: 6 images give "+2".
                if (item.getImageCount() > 4) {
                    morePhotos.setVisibility(View.VISIBLE);
                    morePhotos.setText("+" + (item.getImageCount() - 4));
                } else {
                    morePhotos.setVisibility(View.GONE);
                }
            } else if (item.getMessageType() == MessageType.VOICE_MSG) {
                // Voice files use image_url_prefix, not the thumbnail prefix used by image and
                // video rows.
                String imagePrefix = PrefsUtil.getString(MessageDetailsActivity.this, "image_url_prefix", null);
                AudioPlayerView playerView = (AudioPlayerView) itemView.findViewById(R.id.recording_view);
                playerView.setAudioPlayInterface(MessageDetailsActivity.this);
                try {
                    playerView.setFileName(imagePrefix + item.getVoiceUrl());
                    playerView.setDuration(item.getDuration());
                    AudioPlayer player = MessageDetailsActivity.this.audioPlayer;
                    if (player != null) {
                        MediaPlayer mediaPlayer = player.mediaPlayer;
                        // A recycled voice row is drawn as playing only when the shared player is
                        // playing this row's file. The position is shown in whole seconds, and a
                        // timer then ticks every 1000 ms.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()
                                && MessageDetailsActivity.this.audioPlayer.dataSource.equalsIgnoreCase(playerView.getFileName())) {
                            MediaPlayer current = MessageDetailsActivity.this.audioPlayer.mediaPlayer;
                            playerView.showPlaying(current != null ? current.getCurrentPosition() / 1000 : 0);
                            // Only one timer is started per view.
                            if (playerView.playbackTimer == null) {
                                playerView.playbackTimer = new Timer();
                                playerView.playbackTimer.schedule(new PlaybackTimerTask(playerView), 0L, 1000L);
                            }
                        } else {
                            playerView.showStopped();
                        }
                    } else {
                        playerView.showStopped();
                    }
                } catch (Exception e) {
                    // Any failure leaves the row in the stopped state after it is reported.
                    xb.e_2.a().b(String.valueOf(item.getId()));
                    Reports.reportException("RecordingNameException", e);
                    playerView.showStopped();
                }
            } else if (item.getMessageType() == MessageType.VIDEO_MSG) {
                ImageView thumbnail = (ImageView) itemView.findViewById(R.id.image_view_1);
                String thumbnailPrefix = PrefsUtil.getString(MessageDetailsActivity.this, "thumbnail_url_prefix", null);
                thumbnail.setImageDrawable(null);
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Video rows show a .png thumbnail named after the video URL, at the single-photo
                // size.
                int size = (int) MessageDetailsActivity.this.getResources().getDimension(R.dimen.photo_msg_width);
                thumbnail.getLayoutParams().height = size;
                thumbnail.getLayoutParams().width = size;
                thumbnail.requestLayout();
                AppUtils.loadImage(thumbnailPrefix + item.getVideoUrl() + ".png", thumbnail);
            }
            // Status marks apply only to outgoing message rows.
            if (item.isMine() && (item.getMessageType() == MessageType.TEXT_MSG || item.getMessageType() == MessageType.IMAGE_MSG
                    || item.getMessageType() == MessageType.VOICE_MSG || item.getMessageType() == MessageType.VIDEO_MSG)) {
                ((TextView) itemView.findViewById(R.id.failed_to_send)).setVisibility(
                        item.getStatus() == MessageStatus.ERROR_FAILED || item.getStatus() == MessageStatus.CONNECTION_FAILED
                                ? View.VISIBLE : View.GONE);
                TextView sendState = (TextView) itemView.findViewById(R.id.send_state);
                sendState.setVisibility(item.isEnabled() ? View.VISIBLE : View.INVISIBLE);
                // isEnabled picks a double or a single tick. The color shows whether the message
                // was read.
                sendState.setText(item.isEnabled() ? "\u2713\u2713" : "\u2713");
                // Replaces the visibility set two lines up: the ticks hide on either failure
                // status and show otherwise.
                sendState.setVisibility(item.getStatus() == MessageStatus.ERROR_FAILED || item.getStatus() == MessageStatus.CONNECTION_FAILED ? View.INVISIBLE : View.VISIBLE);
                sendState.setTextColor(ContextCompat.getColor(getContext(),
                        item.isRead() ? R.color.blue_btn_text_color : R.color.mid_grey_color2));
            }
            // The tag stores the position as a string.
            itemView.setTag("" + position);
            return itemView;
        }

        /**
         * Must equal the number of types getItemViewType returns, 0 through 9.
         */
        @Override
        public final int getViewTypeCount() {
            return 10;
        }
    }
}
