/*
 * Receives images shared into the app through ACTION_SEND or ACTION_SEND_MULTIPLE, shows them in a
 * horizontal preview strip and lists contacts who can receive them. On create or on a new intent,
 * handleIntent collects the stream URIs and decodes bitmaps, then setupViews builds a custom
 * action bar with cancel and send views, wires both recycler views and requests recipient page 1.
 * Server replies come back through deliverResponse. A send result either shows the first
 * validation error or navigates away, and any other reply is read as a recipient page appended to
 * the shared recipients list. The recipient adapter reports selection changes to
 * onSelectionChanged, which stores the selection that onSendClicked and deliverResponse read.
 */
package com.brireza.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.base.AdAwareActivity;
import app.chat.ChatMessageList;
import app.request.RequestHelper;
import app.request.ServerRequestTask;

import adapter.ImagePreviewAdapter;
import adapter.ShareRecipientAdapter;
import adapter.ShareSelectionListener;

import app.util.AppUtils;
import app.util.DialogUtils;

import com.turkiye.turkiye.R;

import com.brireza.Data.Contact;

import app.media.UriFile;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;

import app.model.MessageType;
import com.brireza.Data.Contact;

import pub.devrel.easypermissions.EasyPermissions;

import app.ui.ChatItem;
import v4.ChatUiListener;

import image.ExifRotator;

import listener.ShareCancelListener;
import listener.ShareSendListener;

import app.collections.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends AdAwareActivity implements ShareSelectionListener, ChatUiListener, EasyPermissions.PermissionCallbacks {

   
    /**
     * Holds the decoded previews, rebuilt from scratch on each loadBitmaps call. A URI that fails
     * to decode is simply absent, while one whose orientation step fails is kept unrotated.
     */
    public ArrayList bitmaps;
    public ImagePreviewAdapter imageAdapter;
    public ShareRecipientAdapter recipientAdapter;
    public RecyclerView imageRecycler, recipientRecycler;
    public ArrayList<Contact> recipients;
    /**
     * Both are copied from the "page_numbers" object of the latest recipient reply.
     */
    public int currentPage, totalPages;
    public static final int DEFAULT_CODE = 0;
    public TextView sendView;
    public ChatMessageList messageList;
    /**
     * Set only by onSelectionChanged and null until the first change. onSendClicked sends nothing
     * while it is null or empty.
     */
    public List<Contact> selectedRecipients;
    /**
     * Reset to a new empty list at the start of handleIntent. For ACTION_SEND_MULTIPLE it is
     * replaced by the intent's own list, which can be null.
     */
    public ArrayList<Uri> imageUris;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A failure while reading the intent is only logged, so setupViews still runs and the
        // screen opens with no previews.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                handleIntent(intent);
            }
        }catch (Exception e){
            Reports.logShareException(e);
        }

        setupViews();
    }

    /**
     * Decodes each non-null URI, passes it to AppUtils.scaleBitmap with 960, then rotates it by
     * its EXIF Orientation. An exception in decoding or scaling skips that URI. An exception in
     * the orientation step is logged and the scaled bitmap is added unrotated.
     */
    public final void loadBitmaps() {
        bitmaps = new ArrayList();
        if (imageUris != null && imageUris.size() > 0) {
            for (Uri uri : imageUris) {
                if (uri != null) {
                    try {
                        Bitmap bitmap = AppUtils.decodeBitmapFromUri(this, uri);
                        bitmap = AppUtils.scaleBitmap(bitmap, 960);
                        try {
                            // Orientation 1 means no transform in the EXIF standard. It stays in
                            // effect when the tag is absent or its value fails to parse.
                            int orientation = 1;
                            UriFile uriFile = AppUtils.resolveUriToFile(this, uri);
                            UriFile.ExifAttribute attr = uriFile.getAttribute("Orientation");
                            try {
                                if (attr != null)
                                    orientation = attr.getIntValue(uriFile.byteOrder);
                            } catch (NumberFormatException ex) {

                            }
                            bitmap = ExifRotator.rotate(bitmap, ExifRotator.rotationMatrix(orientation));
                        } catch (Exception e) {
                            Reports.logShareException(e);
                        }
                        bitmaps.add(bitmap);
                    } catch (Exception e) {
                        Reports.logShareException(e);
                    }
                }
            }
        }
    }

    /**
     * A share arriving while this activity exists reruns the whole setup. This recreates the
     * adapters and the recipients list and fetches page 1 again.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        setupViews();

    }

    /**
     * Only the two send actions add images. For any other action imageUris stays empty, so the
     * preview strip and bitmaps are both empty.
     */
    public final void handleIntent(Intent intent) {
        imageUris = new ArrayList<>();
        if (intent != null) {
            intent.getExtras();
            loadBitmaps();
            if (Objects.equals(intent.getAction(), Intent.ACTION_SEND_MULTIPLE)) {
                imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                loadBitmaps();
            } else if (Objects.equals(intent.getAction(), Intent.ACTION_SEND)) {
                // If EXTRA_STREAM is absent this adds a null entry, and loadBitmaps skips null
                // entries.
                Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                imageUris.add(image);
                loadBitmaps();
            }

        }
    }

    /**
     * Each call starts a fresh empty recipients list and adapter, shows progress and asks for page
     * 1. The reply lands in the non-send branch of deliverResponse, which fills the list and
     * dismisses progress.
     */
    public final void setupViews() {

        AppUtils.isMediumScreen(this);
            messageList = new ChatMessageList();
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_share_actionbar, null);
            TextView cancelView = view.findViewById(R.id.txtview_cancel);
            cancelView.setOnClickListener(new ShareCancelListener(this));
            sendView = view.findViewById(R.id.txtview_send);
            sendView.setOnClickListener(new ShareSendListener(this));
            actionBar.setCustomView(view);
            ActionBar bar =  actionBar;
            bar.setDisplayShowCustomEnabled(true);

        imageRecycler = findViewById(R.id.recycler_images);
        imageAdapter = new ImagePreviewAdapter(imageUris);
        // LinearLayoutManager orientation 0 is horizontal (image strip) and 1 is vertical
        // (recipient list).
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setAdapter(imageAdapter);

        recipientRecycler = findViewById(R.id.recyclerview_items);
        recipients = new ArrayList<>();
        recipientAdapter = new ShareRecipientAdapter(recipients, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        recipientRecycler.setLayoutManager(linearLayoutManager);
        recipientRecycler.setAdapter(recipientAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recipientRecycler.getContext(), linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.clr_sendto_separator)));
        // setupViews also runs on every new intent, so this check keeps dividers from stacking on
        // the reused RecyclerView.
        if (recipientRecycler.getItemDecorationCount() == 0)
            recipientRecycler.addItemDecoration(itemDecoration);
        showProgressDialog();
        RequestHelper.fetchPage(this, 1);
    }

    /**
     * Stores the list as given, without copying. The send view turns to the enabled color only
     * when at least one contact is selected.
     */
    public void onSelectionChanged(ArrayList<Contact> selectedUsers) {
        selectedRecipients = selectedUsers;
        if (selectedRecipients != null && selectedRecipients.size() > 0)
            sendView.setTextColor(getResources().getColor(R.color.clr_done_enabled));
        else
            sendView.setTextColor(getResources().getColor(R.color.clr_done_disabled));

    }


    /**
     * Collects the item's image texts into a JSON array. With one recipient it delegates to
     * RequestHelper.sendMessage. With more, it builds the request by hand: "t" is "2", "d" is the
     * image JSON, "id" is a JSON array of contact ids (for example ["5","9"]), and "has_recv" is
     * "1" or "0". Both paths are given the item. The analytics event is logged even when nothing
     * was sent.
     */
    @Override
    public final void onSendClicked(ChatItem item) {
        String[] imagePaths = new String[item.getImageCount()];
        for (int i = 0; i < item.getImageCount(); i++) {
            imagePaths[i] = item.getImageText(i);
        }
        MessageType type = MessageType.SHOW_ALL_MSGS;
        if (selectedRecipients != null && selectedRecipients.size() > 0) {
            JSONArray images = new JSONArray(Arrays.asList(imagePaths));
            if (selectedRecipients.size() == 1) {
                Contact item1 = selectedRecipients.get(0);
                RequestHelper.sendMessage(this, images.toString(), item1.contactId + "", messageList.meta.scrollPending, item);

            } else {
                String[] userids = new String[selectedRecipients.size()];
                int i = 0;
                for (Contact user : selectedRecipients) {
                    userids[i] = user.contactId;
                    i++;
                }
                JSONArray userIdsArray = new JSONArray(Arrays.asList(userids));
                String msgJson = images.toString();
                String idsJson = userIdsArray.toString();
                // The receipts flag comes from the message list created in setupViews.
                boolean receipts = messageList.meta.scrollPending;
                HashMap map = MapUtils.createMap("t", "2", "d", msgJson);
                map.put("id", idsJson);
                map.put("has_recv", receipts ? "1" : "0");
                // addAuthParams adds authentication entries to the map, passing "1601". The task
                // is typed SEND_MESSAGE so its reply takes the send branch of deliverResponse.
                RequestHelper.addAuthParams(this, map, "1601");
                new ServerRequestTask(map, this, RequestType.SEND_MESSAGE, item).execute();
            }

        }
        AppUtils.logFirebaseEvent(this, "share_to_done");
    }


    @Override
    public final void onClear() {

    }


    @Override
    public final void onItemClicked(ChatItem item) {

    }

    /**
     * Forwarding to EasyPermissions is what makes it call onPermissionsGranted or
     * onPermissionsDenied here.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * After a grant the URIs are decoded again and the preview adapter is redrawn.
     */
    @Override
    public final void onPermissionsGranted(int i, List<String> arrayList) {
        loadBitmaps();
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the settings prompt only for request code 10 and only if some permission is
     * permanently denied; otherwise a denial does nothing.
     */
    @Override
    public final void onPermissionsDenied(int i, List<String> list) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            if (i == 10) {
                DialogUtils.showSettingsPrompt(this, getString(R.string.gallery_permission_alert));
            }
        }
    }

    /**
     * Dismisses progress in both branches, including after a caught exception in the send branch.
     */
    @Override
    public final void deliverResponse(Response response, JSONObject data) {
        if (response.requestType == RequestType.SEND_MESSAGE) {
            try {
                JSONArray errors = null;
                // Only the first "verrors" entry is shown, with HTML breaks replaced. The
                // selection and the screen stay as they are.
                if (response.data.has("verrors") && (response.data.getJSONArray("verrors").length() > 0)) {
                    errors = response.data.getJSONArray("verrors");
                    if (errors != null && errors.length() != 0) {
                        String err = AppUtils.replaceHtmlBreaks(errors.getString(0));
                        DialogUtils.showInfo(this, err);
                    }
                } else {
                    // More than one recipient restarts MainActivity in a cleared task with
                    // "fromShare". A single recipient opens MessageDetailsActivity for that
                    // contact, whose id must parse as a long or the exception is logged and no
                    // navigation happens. In both cases this activity finishes.
                    if (selectedRecipients != null) {
                        if(selectedRecipients.size()>1){
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        mainIntent.putExtra("fromShare", true);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);}
                        else{
                            long userID = Long.parseLong(selectedRecipients.get(0).contactId);
                            Intent msgDetailsIntent = new Intent(this, MessageDetailsActivity.class);
                            msgDetailsIntent.putExtra("user_id", userID);
                            msgDetailsIntent.putExtra("is_from_mailbox_push", false);
                            startActivity(msgDetailsIntent);
                        }
                        finish();
                    }
                    // Clears the adapter's selection and reports the empty list back, which greys
                    // out the send view.
                    if (recipientAdapter.users != null) {
                        recipientAdapter.selectedUsers.clear();
                        recipientAdapter.notifyDataSetChanged();
                        ((ShareActivity) recipientAdapter.listener).onSelectionChanged(recipientAdapter.selectedUsers);
                    }
                }
            } catch (Exception e) {
                Reports.logShareException(e);
            }
            dismissProgress();
        } else {
            dismissProgress();
            try {
                // The page is read from data.data: "page_numbers" supplies current and total, and
                // the rows are in its "data" array.
                if (response.data.get("data") instanceof JSONObject) {

                    JSONObject resultObject = response.data.getJSONObject("data");
                    resultObject = resultObject.getJSONObject("data");
                    JSONObject pageces = resultObject.getJSONObject("page_numbers");
                    currentPage = pageces.getInt("current");
                    totalPages = pageces.getInt("total");
                    JSONArray data1 = resultObject.getJSONArray("data");
                    // When "to" is 0 the rows are skipped, and the list may then be empty and
                    // trigger the dialog below.
                    if (resultObject.getInt("to") != 0) {
                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject item = null;
                            try {

                                // A malformed row is logged and skipped, while the remaining rows
                                // are still added.
                                item = data1.getJSONObject(i);
                                JSONObject userObj = item.getJSONObject("userdata");
                                Contact user = Contact.parseUser(userObj);
                                recipients.add(user);
                            } catch (JSONException e) {
                                Reports.logListingException(e);
                            }
                        }
                    }
                    // Rows from each reply are appended to the same list, so the dialog appears
                    // only if no reply has added anyone yet.
                    if (recipients == null || recipients.isEmpty()) {
                        try {
                            Resources res = getResources();
                            DialogUtils.showInfoWithListener(this, res.getString(R.string.no_watching_profiles) + "\n" + res.getString(R.string.photo_send_favs),

                                    new com.applovin.impl.a.a.b.a.d_2(this, 8));
                        } catch (Exception e) {
                            Reports.logViewException(e);
                        }
                    }
                    // Hands the grown list to the adapter and redraws it.
                    recipientAdapter.users = recipients;
                    recipientAdapter.notifyDataSetChanged();

                }
            } catch (Exception e) {
                Reports.logShareException(e);
            }
        }

    }
}
