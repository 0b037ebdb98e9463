/*
 * Edits email and push notification switches for five event kinds and saves them to the server.
 * onCreate fills settingValues with every form key set to "1", then requests the stored settings.
 * deliverResponse overwrites those defaults with any non-null server values and only then attaches
 * the list adapter. Each row's two buttons flip their own selected state and write "1" or "0" back
 * into settingValues. The save item sends a copy of that map, and a successful save closes the
 * screen.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppUtils;

import app.base.DeactivatedRedirectActivity;

import app.request.RequestHelper;
import app.request.ServerRequestTask;

import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import java.util.HashMap;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsActivity extends DeactivatedRedirectActivity {

    /**
     * The order of this array fixes the row order, and rows find their keys by position in it.
     */
    public String[] settingKeys;
    /**
     * Form field names such as notify_settings[email_msg] mapped to "1" or "0"; this map is the
     * payload sent on save.
     */
    public HashMap<String, String> settingValues;
    public ListView listView;

    // Activity lifecycle events
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_settings);

        setBarTitle(getString(R.string.notify_title));
        showHomeUpButton();

        listView = (ListView) findViewById(R.id.notif_settings_list);

        settingKeys = new String[]{"msg", "wink", "fav", "view", "match_newest"};
        settingValues = new HashMap<String, String>();

        for (String key_ : settingKeys) {
            // With "1" as the default, any switch without a server value starts on.
            settingValues.put("notify_settings[email_" + key_ + "]", "1");
            settingValues.put("notify_settings[push_" + key_ + "]", "1");
        }

        HashMap<String, String> params_ = new HashMap<String, String>();
        RequestHelper.addAuthParams(this, params_, "380");
        // The list has no adapter until this reply arrives, so no rows show before then.
        new ServerRequestTask(params_, this, RequestType.GET_NOTIF_SETTINGS).execute();
        showProgressDialog();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.generic_save_menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.save_btn) {
            // The copy keeps the auth fields added next out of settingValues.
            HashMap<String, String> params_ = new HashMap<String, String>(settingValues);
            RequestHelper.addAuthParams(this, params_, "381");
            new ServerRequestTask(params_, this, RequestType.SAVE_NOTIF_SETTINGS).execute();
            showProgressDialog();
            return true;
        }

        return false;
    }

    /* Activity parsing events */
    @Override
    public final void deliverResponse(Response response_, JSONObject json_) {
        // Both the load and the save report here; requestType tells them apart.
        dismissProgress();
        RequestType requestType_ = response_.requestType;

        if (requestType_ == RequestType.GET_NOTIF_SETTINGS) {
            if (response_.state == ResponseState.SUCCESS) {
                try {
                    if (json_.has("notify_settings")) {
                        JSONObject settings_ = json_.getJSONObject("notify_settings");

                        if (settings_ != null) {
                            for (String key_ : settingKeys) {
                                String emailKey_ = "notify_settings[email_" + key_ + "]";
                                // A JSON null, which prints as "null", is skipped so the default
                                // stays. If the server omits a key, get() throws, ending the loop
                                // and leaving defaults for the remaining keys.
                                if (!settings_.get("email_" + key_).toString().equalsIgnoreCase("null")) {
                                    settingValues.put(emailKey_, settings_.getString("email_" + key_));
                                }

                                String pushKey_ = "notify_settings[push_" + key_ + "]";
                                if (!settings_.get("push_" + key_).toString().equalsIgnoreCase("null")) {
                                    settingValues.put(pushKey_, settings_.getString("push_" + key_));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }

                // Runs only after a successful load.
                AppUtils.showNotificationPrompt(this, true, false, null, null);
            }

            // Set even when loading failed, so the rows then show the all-on defaults.
            listView.setAdapter(new NotificationSettingsAdapter(this, settingKeys));
        } else if (requestType_ == RequestType.SAVE_NOTIF_SETTINGS) {
            if (response_.state == ResponseState.SUCCESS) {
                finish();
            }
        }

    }

    public final class NotificationSettingsAdapter extends ArrayAdapter<String> {

        public NotificationSettingsAdapter(Context context, String[] items) {
            super(context, R.layout.notification_settings_item, items);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View view_ = convertView;

            if (view_ == null) {
                view_ = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.notification_settings_item, parent, false);
            }

            TextView textView_ = (TextView) view_.findViewById(com.unity3d.ads.R.id.text);
            String key_ = getItem(position);

            // The label comes from a string resource named notify_new_ plus the key, e.g.
            // notify_new_wink.
            textView_.setText(HtmlUtils.getStringByName(NotificationSettingsActivity.this, "notify_new_" + key_));
            ImageButton emailButton_ = (ImageButton) view_.findViewById(R.id.email_btn);
            emailButton_.setSelected(AppUtils.isTruthy(settingValues.get("notify_settings[email_" + settingKeys[position] + "]")));
            // The listener reads the position back from the tag at click time to find which key to
            // change.
            emailButton_.setTag(position);
            emailButton_.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    ImageButton view_ = (ImageButton) v;
                    // The button's selected state is the switch. Example: tapping an off email
                    // button on the fav row stores "1" under notify_settings[email_fav].
                    view_.setSelected(!view_.isSelected());
                    String key_ = "notify_settings[email_" + settingKeys[(Integer) view_.getTag()] + "]";
                    settingValues.put(key_, view_.isSelected() ? "1" : "0");
                }
            });

            // The same variable is reused for the push button, which follows the same pattern with
            // push_ keys.
            emailButton_ = (ImageButton) view_.findViewById(R.id.push_btn);
            emailButton_.setSelected(AppUtils.isTruthy(settingValues.get("notify_settings[push_" + settingKeys[position] + "]")));
            emailButton_.setTag(position);
            emailButton_.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    ImageButton view_ = (ImageButton) v;
                    view_.setSelected(!view_.isSelected());
                    String key_ = "notify_settings[push_" + settingKeys[(Integer) view_.getTag()] + "]";
                    settingValues.put(key_, view_.isSelected() ? "1" : "0");
                }
            });

            return view_;
        }
    }

}
