/*
 * Shows the user's inbox as a swipeable list of conversations, one row per other user, and keeps
 * that list current from several sources. Rows first come from the local database via DBLoadTask,
 * then from server pages that are requested as the last row is drawn. Live pushes reach
 * onPushNotification and onRtdbEvent through the PushReceiver, events queued while paused are
 * drained in onResume, and results from the details screen arrive under request code 414. All
 * paths change the one `messages` list the adapter is built over, then call notifyDataSetChanged.
 * A message from a sender with no row triggers a GET_USER_MAILBOX_DATA request, whose response
 * inserts the new row at the top.
 */
package com.brireza.MainActivityFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.Reports;

import app.fragments.BannerAdFragment;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import app.util.PrefsUtil;
import app.util.AppUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import app.navigation.NotificationPermissionChecker;

import app.model.MessageType;
import app.network.NetworkUtils;
import app.ui.InboxItem;

import java.util.ArrayList;
import java.util.HashMap;

import app.profiles.MessagesHolder;
import app.chat.InboxMessage;
import app.chat.UserProfile;
import app.request.RequestHelper;
import app.request.ServerRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notify.BroadcastHelper;
import app.notify.NotificationHelper;
import app.notify.PushListener;
import app.notify.PushReceiver;
import tasks.AddInboxMessageAsyncTask;
import tasks.DBLoadTask;
import tasks.DeleteInboxMessageAsyncTask;
import tasks.SaveInboxMessageAsyncTask;
import tasks.SaveInboxMessagesAsyncTask;
import app.base.ActionClickListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Implements PushListener so the PushReceiver created in onCreateView can forward push and
 * realtime events to onPushNotification and onRtdbEvent.
 */
public class MessagesFragment2 extends BaseAdFragment implements PushListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Wraps `messages` directly, so any change to that list shows only after notifyDataSetChanged
     * is called.
     */
    public MessagesAdapter adapter;
    public SwipeMenuListView messagesListView;
    public PushReceiver messageReceiver;

    public MenuItem notificationMenuItem;
    public boolean needsNotificationRefresh;

    /**
     * Display order is list order, with index 0 at the top. findConversation returns the first row
     * whose sender matches, so the update paths expect at most one row per sender.
     */
    public ArrayList<InboxItem> messages;
    public View emptyMessageView;

    /**
     * Paging state is overwritten from the server's page_numbers on each INBOX_MESSAGES success.
     * The adapter asks for page currentPage + 1 while currentPage < totalPages, or while
     * currentPage is 0.
     */
    public int currentPage = 1;
    public int totalPages;
    /**
     * Index of the row last tapped; onActivityResult removes that row when the details screen
     * reports a delete. -1 means no row was tapped.
     */
    public int selectedPosition = -1;
    /**
     * Set by whichever path first starts the DBLoadTask, so the database is loaded into `messages`
     * only once per fragment instance.
     */
    public boolean initialLoadStarted = false;
    /**
     * True while an INBOX_MESSAGES request is in flight, so scrolling to the end does not start a
     * second one; cleared in deliverResponse.
     */
    private boolean pageLoading = false;

    /**
     * Numeric user id as a string, for a conversation to open straight away. onCreateView consumes
     * it and clears it, and it must parse with Long.parseLong.
     */
    public String pendingUserId;

    @Override
    public final String getSession(){
        return "MessagesFragment2";
    }
    /**
     * Rewrites a row for a newly arrived last message and moves it to the top. Plain text is shown
     * as given. For image, voice and video the preview depends on whether fromId is the partner's
     * id: with partner 42 and fromId 42, an image shows photos_received, and any other sender
     * shows photo_you_sent. A type outside these four leaves the old text. The row is marked
     * highlighted and unread, its typing state and time are cleared, and it is saved to the
     * database. Callers must redraw the adapter themselves.
     */
    public final void updateLastMessage(InboxItem item, MessageType msgType,
                                   long msgId, String msg, long fromId) {
        item.setMessageId(msgId);
        item.setHighlighted(true);
        item.setRead(false);
        item.clearSelected();
        item.setSenderId(fromId);
        item.setSentAgo("");
        if (msgType.equals(MessageType.TEXT_MSG)) {
            item.setText(msg);
        }else if (msgType.equals(MessageType.IMAGE_MSG)){
            if (fromId == item.getSender().id){
                item.setText(getString(R.string.photos_received));
            }else {
                item.setText(getString(R.string.photo_you_sent));
            }
        }else if (msgType.equals(MessageType.VOICE_MSG)){
            if (fromId == item.getSender().id){
                item.setText(getString(R.string.recording_received));
            }else {
                item.setText(getString(R.string.recording_you_sent));
            }
        }else if (msgType.equals(MessageType.VIDEO_MSG)){
            if (fromId == item.getSender().id){
                item.setText(getString(R.string.video_received));
            }else {
                item.setText(getString(R.string.video_you_sent));
            }
        }
        // Removing before inserting at 0 keeps a single entry for the conversation while making it
        // the first row.
        messages.remove(item);
        messages.add(0, item);
        // The cast requires every row passed in to be an InboxMessage.
        new SaveInboxMessageAsyncTask(getApplicationContext(),1).execute((InboxMessage) item);
    }

    @Override
    public final void onRegistrationComplete() {

    }

    /**
     * Handles realtime typing events: type 4 marks the sender's row as typing through select(),
     * and type 5 clears it. Blocked conversations and every other type are ignored. The redraw
     * goes through runOnUiThread so it runs on the main thread whichever thread delivered the
     * event. A missing or non-numeric user id throws on parsing, and the exception is caught and
     * logged.
     */
    @Override
    public final void onRtdbEvent(Intent intent) {
        try {
            String user_id = (String) intent.getSerializableExtra("userid");
            long userid = Long.parseLong(user_id);
            Integer type = intent.getIntExtra("type", -1);

            // Drops events with a non-positive id, a missing type (defaults to -1), or the
            // signed-in user's own id as stored in session prefs.
            if (userid <= 0 || type < 0 ||
                    user_id.equals(PrefsUtil.getString2(getContext(), "userid", "session_Prefs")))
                return;

            InboxItem conv = findConversation(userid);
            if (conv == null)
                return;

            boolean processed = false;
            switch (type) {
                case 4: // typing
                    if (!conv.isBlocked()) {
                        conv.select();
                        processed = true;
                    }
                    break;

                case 5: // stop typing
                    if (!conv.isBlocked()) {
                        conv.clearSelected();
                        processed = true;
                    }
                    break;
            }

            if (processed)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
        }catch (Exception ex){
            Reports.logTaskException(ex);
        }
    }

    /**
     * Only RESULT_OK results for request 414 are handled here, and those are assumed to carry
     * data. Action 1 means the conversation was deleted. Action 2 carries the conversation's
     * latest message and read state.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || requestCode != 414) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        int action = data.getIntExtra("action", 0);
        if (action == 1) { // delete
            // Opened straight from a push, the list was never loaded: it loads now, without the
            // deleted conversation.
            if (!initialLoadStarted) {
                initialLoadStarted = true;
                new DBLoadTask(messages, new ProfileEditRefreshTask(MessagesFragment2.this), 0).execute(getApplicationContext());
            }
            // Guards both the -1 "no tap" value and a list that shrank since the tap. For example,
            // with selectedPosition 5 and only 3 rows nothing is removed.
            if (selectedPosition < messages.size() && selectedPosition != -1) {
                messages.remove(selectedPosition);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

        } else if (action == 2) {
            // If the list was never loaded, a fresh database load already holds the latest state,
            // so no single-row update is needed.
            if (!initialLoadStarted) {
                initialLoadStarted = true;
                new DBLoadTask(messages, new ProfileEditRefreshTask(MessagesFragment2.this), 0).execute(getApplicationContext());

            } else {
                // A missing userId extra defaults to 0, which matches no sender, so nothing
                // changes.
                InboxItem item = findConversation(data.getLongExtra("userId", 0));
                if (item == null)
                    return;

                long lastMsgId = data.getLongExtra("lastMsgId", 0);
                String lastMsgTxt = data.getStringExtra("lastMsgTxt");
                // A different message id means a newer last message. Otherwise only the read flag
                // can have changed, and the redraw happens only if it flipped.
                if (lastMsgId != item.getMessageId()) {
                    MessageType msgType = MessageType.getType(
                            data.getIntExtra("lastMsgType", 0));
                    updateLastMessage(item,
                            msgType, lastMsgId, lastMsgTxt,
                            data.getLongExtra("lastMessageSender", 0));

                    // updateLastMessage marks the row as an unseen incoming message. These lines
                    // replace that with the state the details screen reported, because the user
                    // has just viewed it.
                    item.setRead(data.getBooleanExtra("last_msg_read", false));
                    item.setHighlighted(false);
                    item.setSentAgo(data.getStringExtra("lastMsgDate"));
                    adapter.notifyDataSetChanged();
                    // Scrolls to the top, where updateLastMessage moved the row.
                    messagesListView.setSelection(0);

                } else {
                    boolean current = item.isRead();
                    boolean changed = data.getBooleanExtra("last_msg_read", false);
                    item.setRead(changed);

                    if (current != changed)
                        adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final int getMenuResId() {
        return R.menu.messages_fragment_menu;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        notificationMenuItem = menu.findItem(R.id.action_notification_warning);
        updateNotificationMenu(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list view and the push receiver, then either opens a pending conversation or
        // starts the database load.
        View view = inflater.inflate(R.layout.inbox_fragment_2, container, false);
        messagesListView = view.findViewById(R.id.messages_list_view);
        emptyMessageView = view.findViewById(R.id.empty_message);

        ArrayList<HashMap<String, String>> mysavedevents = BroadcastHelper.events;
        messageReceiver = new PushReceiver(this);
        // Events queued before this point are discarded. onResume then applies only events queued
        // after view creation.
        BroadcastHelper.clearEvents();

        // Shows or hides the ad container from the ad preferences before any data has loaded.
        updateAdVisibility(view, false);

        // An existing list is reused when the view is recreated on the same fragment instance, so
        // loaded rows are not lost.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        initAdapter();

        // Pending-conversation path: the details screen opens first and the database load is left
        // to onActivityResult, which starts it when the user returns.
        if (pendingUserId != null) {
            Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
            intent.putExtra("user_id", Long.parseLong(pendingUserId));
            pendingUserId = null;
            intent.putExtra("is_from_mailbox_push", true);
            startActivityForResult(intent, 414);

        } else {
            // Marks the database load as started so onActivityResult (action 1 or 2) does not start it
            // a second time.
            initialLoadStarted = true;
            new DBLoadTask(messages,
                    new ProfileEditRefreshTask(MessagesFragment2.this), 0).execute(getApplicationContext());
            AppUtils.showNotificationPrompt(getContext(), false,false,null, null);
        }

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The swipe menu builder and its click handler need the list view that onCreateView just
        // inflated.
        if (messagesListView != null) {
            messagesListView.setMenuCreator(new MessagesHolder(MessagesFragment2.this));
            messagesListView.setOnMenuItemClickListener(new MenuItemClickListener());
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The warning item logs an analytics event and reopens the notification prompt for the
        // messages channel.
        if (item.getItemId() == R.id.action_notification_warning) {
            AppUtils.logFirebaseEvent(getContext(), "notify_message_show_alert");
            AppUtils.showNotificationPrompt(getActivity(), true, true,
                    getResources().getString(R.string.msgs_notification_channel_id),
                    new com.applovin.impl.a.a.b.a.d_2(this, 4));
            return true;

        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        try {
            // Paired with registerReceiver in onResume, so live pushes reach this fragment only
            // while it is resumed. The finally block makes sure super.onPause still runs if
            // unregistering throws.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            Reports.reportException("logPauseException", e);
        } finally {
            super.onPause();
        }
    }

    /**
     * Handles live push intents from sender fid. Types 2, 6, 7 and 8 carry a message and map to
     * text, image, voice and video. Type 4 and type 5 start and stop typing, and type 3 marks the
     * conversation read. A known conversation is updated and redrawn on the main thread. An
     * unknown sender gets a mailbox request for message types only. "handled" is put on the intent
     * only when processing reaches the end without an exception or an early return.
     */
    @Override
    public final void onPushNotification(Intent intent) {
        try {
            long fid = Long.parseLong((String) intent.getSerializableExtra("fid"));
            // A missing type extra makes `type` null, so the first equals call throws and the
            // catch below logs it.
            Integer type = (Integer) intent.getSerializableExtra("type");
            long userID = NetworkUtils.getUserId(getContext());

            // Ignores a non-positive sender and the user's own messages.
            if (fid <= 0 || fid == userID)
                return;

            InboxItem conv = findConversation(fid);
            if (conv != null) {
                if (type.equals(2) || type.equals(6) || type.equals(7) || type.equals(8)) {
                    long mid = Long.parseLong((String) intent.getSerializableExtra("mid"));
                    String msg = (String) intent.getSerializableExtra("m");
                    MessageType msgType = MessageType.TEXT_MSG;
                    if (type.equals(6)) {
                        msgType = MessageType.IMAGE_MSG;
                    }else if (type.equals(7)){
                        msgType = MessageType.VOICE_MSG;
                    }else if (type.equals(8)){
                        msgType = MessageType.VIDEO_MSG;
                    }
                    updateLastMessage(conv,
                            msgType,
                            mid, msg, fid);

                } else if (type.equals(4)) { // typing
                    if (!conv.isBlocked())
                        conv.select();

                } else if (type.equals(5)) { // stop typing
                    if (!conv.isBlocked())
                        conv.clearSelected();

                } else if (type.equals(3)) { // read
                    conv.setRead(true);
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

            } else {
                if (type.equals(2) || type.equals(6) || type.equals(7) || type.equals(8)) {
                    long mid = Long.parseLong((String) intent.getSerializableExtra("mid"));
                    requestUserMailbox(
                            fid,
                            (String) intent.getSerializableExtra("m"),
                            mid);
                }
            }

            intent.putExtra("handled", true);
        } catch (Exception e) {
            Reports.reportException("logMsgPushException", e);
        }
    }

    /**
     * Builds a placeholder row for a sender not in the list and asks the server for that user's
     * profile. The placeholder travels as the request extra, and deliverResponse receives it as
     * result.extra. A null msg throws here; both callers catch it.
     */
    public final void requestUserMailbox(long userId, String msg,
                                    long msgId) {
        InboxMessage data = new InboxMessage();
        data.id = userId;
        data.text = msg;

        // replace line breaks with spaces
        data.text = msg.replace("\n", " ");
        data.text = data.text.replace("\r", " ");
        data.sentAgo = "";
        data.read = false;
        data.messageId = msgId;
        data.highlighted = true;
        data.senderId = userId;
        HashMap<String, String> query = new HashMap<>();
        query.put("id", "" + userId);
        RequestHelper.addAuthParams(getContext(), query, "1300");
        new ServerRequestTask(query, MessagesFragment2.this,
                RequestType.GET_USER_MAILBOX_DATA, data).execute();
    }

    /**
     * Shows the ad container only when hideAd is false, the user is not ad-free, and the three ad
     * preference checks pass; otherwise it is made INVISIBLE, which keeps its layout space. If
     * anything throws, the container falls back to hidden. setAdVisible(true) is called on the
     * activity in every case.
     */
    public final void updateAdVisibility(View view, boolean hideAd){
        try {
            if (mainActivity!=null){
                mainActivity.setAdVisible(true);
            }
            boolean showAd = false;
            if (!hideAd && !NetworkUtils.isAdFree(getContext())) {
                showAd = PrefsUtil.shouldShowChartboost(getContext(), (MyApplication) getApplicationContext()) &&
                        !PrefsUtil.getBoolean2(getContext(), "hide_mailbox_ads", false) &&
                        !PrefsUtil.hasNoBannerAds(getContext(), (MyApplication) getApplicationContext());
            }

            if (showAd) {
                try {
                    view.findViewById(R.id.adfragment_container).setVisibility(View.VISIBLE);
                }catch (Exception ex){
                    Reports.logAdException(ex);
                }
            }else {
                try {
                view.findViewById(R.id.adfragment_container).setVisibility(View.INVISIBLE);
                }catch (Exception ex){
                    Reports.logAdException(ex);
                }
            }
        }catch (Exception ex){
            Reports.logAdException(ex);
            if (mainActivity!=null){
                mainActivity.setAdVisible(true);
            }
            try {
                view.findViewById(R.id.adfragment_container).setVisibility(View.INVISIBLE);
            }catch (Exception innerEx){
                Reports.logAdException(innerEx);
            }

        }
    }

    /**
     * Banner fragment for this screen. It shares the ad conditions used by updateAdVisibility and
     * always loads the Chartboost banner.
     */
    public static class AdFragment extends BannerAdFragment{
        @Override
        public final boolean shouldUseAppLovin() {
            return false;
        }

        @Override
        public final String getAdViewKey() {
            return "backup_mailbox";
        }

        @Override
        public final int getLayoutResId() {
            return R.layout.ads_backup_only_fragment;
        }

        /**
         * Returns true when ads should stay hidden. That happens when the user is ad-free, when
         * any of the three preference checks fails, or when reading them throws, for example
         * before the fragment has a view.
         */
        @Override
        public final boolean isSearchGuest() {
            boolean hideAds = true;
            try {
                if (!NetworkUtils.isAdFree(getContext())) {
                    Context context = getView().getContext();
                    MyApplication app = (MyApplication) getActivity().getApplicationContext();
                    hideAds = !(PrefsUtil.shouldShowChartboost(context, app) &&
                            !PrefsUtil.getBoolean2(context, "hide_mailbox_ads", false) &&
                            !PrefsUtil.hasNoBannerAds(context, app));

                }
            }catch (Exception ex){
                Reports.logAdException(ex);
                return true;
            }
            return hideAds;
        }

        @Override
        public final void loadBanner() {
            showChartboostBanner();
        }
    }

    /**
     * Remembers the tapped position for a later delete result, clears the unread highlight
     * locally, and opens the conversation with request code 414.
     */
    public final class MessagesItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectedPosition = position;
            InboxItem item = messages.get(position);
            if (!item.isRead() && item.isHighlighted()) {
                item.setRead(true);
                item.setHighlighted(false);
            }

            Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
            intent.putExtra("user_id", item.getSender().id);
            intent.putExtra("is_from_mailbox", true);
            startActivityForResult(intent, 414);
        }
    }

    /**
     * Row renderer over `messages`. Row views are recycled, so every visibility, image and style
     * set here is also reset for the other case.
     */
    public final class MessagesAdapter extends ArrayAdapter<InboxItem> {
        public MessagesAdapter(Context context, ArrayList<InboxItem> objects) {
            super(context, R.layout.contact_list_item, objects);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                row = inflater.inflate(R.layout.message_list_item2, parent, false);
            }

            InboxItem item = getItem(position);
            UserProfile profile = item.getSender();
            // A profile whose id equals the integer resource sherif_id has its second line hidden.
            boolean isSherif = profile.id == getResources().getInteger(R.integer.sherif_id);

            TextView tv = row.findViewById(R.id.user_name_txt);
            tv.setText(profile.line1);

            tv = row.findViewById(R.id.line2);
            if (!isSherif) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(profile.line2);
            } else
                tv.setVisibility(View.GONE);

            tv = row.findViewById(com.unity3d.ads.R.id.line3);
            tv.setText(profile.line3);

            try {
                ImageView flagImage = row.findViewById(R.id.country_flag);
                String country = profile.countryCode;
                // The flag is shown only for a non-empty country code. Clearing the drawable first
                // stops a recycled row from showing the previous user's flag while the new one
                // loads.
                if (country != null && country.length() > 0) {
                    flagImage.setVisibility(View.VISIBLE);
                    flagImage.setImageDrawable(null);
                    AppUtils.setFlagImage(getActivity(), country, flagImage);
                } else
                    flagImage.setVisibility(View.GONE);
            } catch (Exception ex) {
                Reports.logListingException(ex);
            }

            try {
                String origin = profile.countryName;
                String originK = profile.company;
                View originLayout = row.findViewById(R.id.country_origin);

                // The origin block needs a non-empty countryName. Its flag is loaded from the
                // `company` field, and only when that field is not null.
                if (origin != null && origin.length() > 0) {
                    originLayout.setVisibility(View.VISIBLE);
                    TextView originDescriptionText = row.findViewById(R.id.country_origin_txt);
                    originDescriptionText.setText(row.getContext().getText(R.string.origin) + " : " + origin);
                    if (originK != null){
                        ImageView originImageView = row.findViewById(R.id.country_origin_flag);
                        originImageView.setImageDrawable(null);
                        AppUtils.setFlagImage(getActivity(), originK, originImageView);
                    }
                } else
                    originLayout.setVisibility(View.GONE);
            } catch (Exception ex) {
                Reports.logListingException(ex);
            }

            tv = row.findViewById(R.id.message_date_txt);
            String displayedDate;
            displayedDate = item.getSentAgo();

            tv.setText(displayedDate);

            tv = row.findViewById(R.id.message_txt);
            // select() marks a conversation as typing, and a typing row shows the typing label
            // instead of its last message.
            if (!item.isSelected())
                tv.setText(item.getText());
            else
                tv.setText(getString(R.string.user_action_typing));

            // The sent and viewed icons start hidden. Only the own-last-message branch below turns
            // one of them back on.
            View iv = row.findViewById(R.id.sent_state);
            iv.setVisibility(View.GONE);
            iv = row.findViewById(R.id.viewed_state);
            iv.setVisibility(View.GONE);

            View divider = row.findViewById(R.id.unread_view);
            // Resets the style a recycled row may carry from a suspended profile.
            tv.setTypeface(null, Typeface.NORMAL);

            // Styling priority: a suspended profile gets bold italic on white, an unread
            // highlighted row gets the unread background and marker, and any other row is white.
            if (profile.suspended) {
                tv.setTypeface(null, Typeface.BOLD_ITALIC);
                divider.setVisibility(View.GONE);
                row.setBackgroundResource(R.color.white_color);
            } else if (!item.isRead() && item.isHighlighted()) {
                divider.setVisibility(View.VISIBLE);
                row.setBackgroundResource(R.color.not_read_msg_background);
            } else {
                // The tick icons apply only when the user sent the last message and the partner is
                // not typing. Unread shows the sent icon and read shows the viewed icon.
                if ((item.getSenderId() == NetworkUtils.getUserId(getContext()))
                        && !item.isSelected()) {

                    if (!item.isRead()) {
                        iv = row.findViewById(R.id.sent_state);
                        iv.setVisibility(View.VISIBLE);
                        iv = row.findViewById(R.id.viewed_state);
                        iv.setVisibility(View.GONE);
                    } else {
                        iv = row.findViewById(R.id.sent_state);
                        iv.setVisibility(View.GONE);
                        iv = row.findViewById(R.id.viewed_state);
                        iv.setVisibility(View.VISIBLE);
                    }
                }

                divider.setVisibility(View.GONE);
                row.setBackgroundResource(R.color.white_color);
            }

            row.findViewById(R.id.online_image).setVisibility(
                    profile.online ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.is_fav).setVisibility(
                    profile.inFav ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.is_verified).setVisibility(
                    profile.verified ? View.VISIBLE : View.GONE);

            ImageView imageView = row.findViewById(R.id.profile_image);
            // Cleared before loading so a recycled row never shows another user's photo.
            imageView.setImageDrawable(null);
            AppUtils.loadImage(profile.snapshot, imageView);

            // Drawing the last row requests the next page. With currentPage 1 and totalPages 3,
            // page 2 is requested; with 3 of 3, nothing is. pageLoading blocks repeats until
            // deliverResponse clears it.
            if (position == getCount() - 1) {
                // request more messages
                if ((currentPage < totalPages || currentPage == 0) && !pageLoading) {
                    pageLoading = true;
                    loadInboxPage(currentPage + 1);
                }
            }

            return row;
        }
    }

    /**
     * Linear scan by sender id; returns the first match, or null when no row belongs to that user.
     */
    public final InboxItem findConversation(long userId) {

        for (InboxItem item : messages) {
            if (item.getSender().id == userId)
                return item;
        }

        return null;
    }

    /**
     * Requires messagesListView to be set, so it can only run after onCreateView inflated the
     * list.
     */
    public final void initAdapter() {
        adapter = new MessagesAdapter(getContext(), messages);
        messagesListView.setAdapter(adapter);
        messagesListView.setOnItemClickListener(new MessagesItemClickListener());
    }

    /**
     * The result arrives in deliverResponse as INBOX_MESSAGES. The progress dialog is shown only
     * when the list is still empty.
     */
    public final void loadInboxPage(int page) {
        if (messages.size() == 0)
            mainActivity.showProgressDialog();

        HashMap<String, String> hashPost = new HashMap<>();
        hashPost.put("pageID", page + "");
        RequestHelper.addAuthParams(getContext(), hashPost, "30");
        new ServerRequestTask(hashPost, this, RequestType.INBOX_MESSAGES).execute();
    }

    /**
     * Parses one server page into rows. A malformed entry is logged and skipped while the rest are
     * kept. Each sender profile is read from the same JSON object, with refUid set to its id. The
     * rows are appended, the ads are hidden if the list is still empty, and the new rows are
     * saved. The save task's flag is true only for page 1.
     */
    public final void appendInboxMessages(JSONArray data) {
        ArrayList<InboxMessage> items = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject item = data.getJSONObject(i);
                InboxMessage msg = InboxMessage.parse(getContext(), item);
                UserProfile profile = UserProfile.fromRefJson(item);
                profile.refUid = profile.id;
                msg.sender = profile;
                items.add(msg);
            } catch (JSONException e) {
                Reports.logMessagesException(e);
            }
        }
        messages.addAll(items);

        View view = getView();
        updateAdVisibility(view, (messages == null || messages.size() == 0));
        adapter.notifyDataSetChanged();

        new SaveInboxMessagesAsyncTask(getApplicationContext(), (currentPage == 1)).
                execute(items);
    }

    @Override
    public final void deliverResponse(Response result, JSONObject params) {
        if (result.requestType == RequestType.INBOX_MESSAGES)
            pageLoading = false;

        if (!isAdded())
            return;

        if (result.requestType == RequestType.DELETE_MESSAGE)
            return;

        refreshActivityState();

        if (result.state != ResponseState.SUCCESS)
            return;

        if (result.requestType == RequestType.INBOX_MESSAGES) {
            try {
                JSONArray list = result.data.getJSONObject("data"
                        ).getJSONObject("messages").getJSONArray("data");
                JSONObject pageObj = result.data.getJSONObject("data"
                        ).getJSONObject("messages").getJSONObject("page_numbers");

                // current and total both come from data.messages.page_numbers in the response.
                currentPage = pageObj.getInt("current");
                totalPages = pageObj.getInt("total");

                // Page 1 replaces the whole list, including rows from the database load, and later
                // pages append to it.
                if (messages == null) {
                    messages = new ArrayList<>();
                    initAdapter();
                } else if (currentPage == 1)
                    messages.clear();

                appendInboxMessages(list);

            } catch (JSONException e) {
                Reports.logMessagesException(e);
            }

            if (result.requestType == RequestType.INBOX_MESSAGES && messages.size() == 0) {
                emptyMessageView.setVisibility(View.VISIBLE);
            } else
                emptyMessageView.setVisibility(View.INVISIBLE);

            try {
                // The notification banner appears only when the messages channel is off, the list
                // has rows, the response carries a cf_notify text, and the cf_notify_msg interval
                // has expired. The ad container is hidden while the banner shows.
                boolean show = !AppUtils.isNotificationEnabled(getContext(), getResources().getString(R.string.msgs_notification_channel_id)) && messages.size() > 0
                        && result.data.getJSONObject("data").has("cf_notify") &&
                        AppUtils.isIntervalExpired(getContext(), "cf_notify_msg");

                if (show) {
                    View view = getView();
                    updateAdVisibility(view, true);

                    view = view.findViewById(R.id.cf_notify_wrap);
                    view.setVisibility(View.VISIBLE);
                    Button button = getView().findViewById(R.id.cf_notify);
                    button.setText(result.data.getJSONObject("data"
                    ).getString("cf_notify"));
                    button.setOnClickListener(new ActionClickListener(2, this, view));
                }
            } catch (Exception ex) {
                Reports.logMessagesException(ex);
            }

        } else if (result.requestType == RequestType.GET_USER_MAILBOX_DATA) {
            try {
                // The placeholder's conversation may have appeared through another path while the
                // request ran. In that case it only updates the existing row, and only if its
                // message id is newer.
                InboxItem extraData = (InboxItem) result.extra;
                InboxItem existingItem = findConversation(extraData.getId());
                if (existingItem ==
                        null) {
                    // The profile comes from the `user` object in params, not from result.data.
                    // The new row is saved to the database and inserted at the top.
                    UserProfile profile = UserProfile.fromJson(
                            params.getJSONObject("user"));
                    profile.refUid = profile.id;
                    extraData.setSender(profile);
                    new AddInboxMessageAsyncTask(getApplicationContext()).execute((InboxMessage) extraData);
                    messages.add(0, extraData);
                    adapter.notifyDataSetChanged();
                } else if (extraData.getMessageId() > existingItem.getMessageId()) {
                    existingItem.setMessageId(extraData.getMessageId());
                    existingItem.setText(extraData.getText());
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                Reports.logMessagesException(e);
            }
        }
    }

    /**
     * Registers the push receiver, refreshes the warning item if flagged, then applies events
     * queued while the fragment was not listening.
     */
    @Override
    public final void onResume() {
        super.onResume();

        try {
            BroadcastHelper.registerReceiver(getContext(), messageReceiver);
        } catch (Exception logEx) {
            Reports.reportException("logPauseException", logEx);
        }

        try {
            if (needsNotificationRefresh) {
                updateNotificationMenu(true);
                needsNotificationRefresh = false;
            }
        } catch (Exception logEx) {
            Reports.reportException("logPauseException", logEx);
        }

        try {
            ArrayList<HashMap<String, String>> events;

            // With more than 40 queued events, the queue is cleared first and the loop sees only
            // what BroadcastHelper.events holds afterwards. With 40 or fewer, it works on a copy
            // taken before clearing, so events added during the loop are not lost or read twice.
            if (BroadcastHelper.events.size() > 40) {
                BroadcastHelper.clearEvents();
                events = BroadcastHelper.events;

            } else {
                events = (ArrayList<HashMap<String, String>>) BroadcastHelper.events.clone();
                BroadcastHelper.clearEvents();
            }

            if (events != null) {
                boolean changed = false;
                // Every event must hold numeric fromID, mid and type. One parse failure ends the
                // whole loop through the outer catch.
                for (HashMap<String, String> event : events) {
                    long user_id = Long.parseLong(event.get("fromID"));
                    long mid = Long.parseLong(event.get("mid"));
                    long userid = NetworkUtils.getUserId(getContext());
                    if (user_id <= 0 || user_id == userid) {
                        continue;
                    }
                    changed = true;
                    int push_type = Integer.parseInt(event.get("type"));
                    MessageType msgType = MessageType.TEXT_MSG;
                    // Queued events use 14, 15 and 16 for image, voice and video; any other value
                    // is treated as text.
                    if (push_type == 14){
                        msgType = MessageType.IMAGE_MSG;
                    }else if (push_type == 15){
                        msgType = MessageType.VOICE_MSG;
                    }else if (push_type == 16){
                        msgType = MessageType.VIDEO_MSG;
                    }
                    if (msgType == MessageType.TEXT_MSG || msgType == MessageType.IMAGE_MSG ||
                            msgType == MessageType.VOICE_MSG || msgType == MessageType.VIDEO_MSG) {
                        InboxItem conv = findConversation(user_id);
                        if (conv != null) {
                            updateLastMessage(conv, msgType, mid,
                                    event.get("msg"),
                                    user_id);
                            adapter.notifyDataSetChanged();
                        } else {
                            requestUserMailbox(user_id,
                                    event.get("msg"),
                                    mid);
                        }
                    }
                }

                // Notifications are cancelled only when at least one event from another user was
                // applied.
                if (changed)
                    NotificationHelper.cancelAllNotifications(getContext());
            }

        } catch (Exception ex) {
            Reports.reportException("logMsgResumeException", ex);
        }

        // Redraws once more so rows updated while paused, such as through onActivityResult, are
        // shown.
        if (messagesListView != null && adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The warning item shows when the notification permission check fails or the messages channel
     * is disabled. A permission checker that throws counts as not allowed. Nothing happens before
     * the options menu exists. reload invalidates the menu so a visibility change made outside
     * menu creation is drawn.
     */
    public final void updateNotificationMenu(boolean reload) {
        try {
            if (notificationMenuItem != null) {
                boolean allowed = false;
                try {
                allowed = new NotificationPermissionChecker(getMainActivity()).areNotificationsEnabled();
                }catch (Exception ex){
                    Reports.reportException("logNotificationsException",ex);
                }
                allowed = allowed && AppUtils.isNotificationEnabled(getMainActivity(), getResources().getString(R.string.msgs_notification_channel_id));
                boolean show = !allowed;
                if (show)
                    AppUtils.logFirebaseEvent(getContext(), "notify_message_show_icon");

                notificationMenuItem.setVisible(show);
                if (reload)
                    getMainActivity().invalidateOptionsMenu();
            }

        } catch (Exception logEx) {
            Reports.reportException("logNotificationsException", logEx);
        }
    }

    /**
     * Swipe actions delete a conversation. Button index 1 also sets the ban flag, and any other
     * index deletes only.
     */
    public final class MenuItemClickListener implements SwipeMenuListView.b_2 {

        @Override
        public final boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            a(messages.get(position), index == 1);
            return true;
        }

        /**
         * The contains check ignores an item already removed. Otherwise the row goes from the
         * list, the server delete is sent, the list is redrawn, and the database copy is deleted
         * by sender id.
         */
        public final void a(InboxItem item, boolean ban) {
            if (messages.contains(item)) {
                messages.remove(item);
                RequestHelper.deleteMessage(MessagesFragment2.this, item.getSender().id + "", ban);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                new DeleteInboxMessageAsyncTask(getApplicationContext(), null, 0).execute(item.getSender().id);
            }
        }
    }
}
