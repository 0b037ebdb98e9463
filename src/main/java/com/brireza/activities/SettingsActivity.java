/*
 * Builds the settings menu as a list of titled entries and acts on a tap by matching the tapped
 * title against localized strings, ignoring case. Most entries open another activity or a share
 * intent directly. Contact-us first sends a CAN_FEEDBACK request. deliverResponse then either
 * shows the server's fatal message or opens ContactUsActivity. A LOG_OUT response runs LogoutTask,
 * handing it a runnable that shows the logout interstitial with a LogoutCallback. Because the
 * dispatch compares titles, each entry needs a distinct title and must be resolved the same way
 * when building and when matching.
 */
package com.brireza.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.activity.Reports;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.DeactivatedRedirectActivity;
import app.base.LogoutCallback;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;

import com.brireza.Data.MenuItemDataAdapter;
import com.brireza.Data.MenuItemData;

import favorites.FavoritesActivity;

import tasks.LogoutTask;

import app.request.RequestHelper;
import app.request.ServerRequestTask;

import org.json.JSONObject;


public class SettingsActivity extends DeactivatedRedirectActivity {
  public ListView listView;
  public String aboutTitle;
  /**
   * Order of adds is the order shown on screen.
   */
  public ArrayList<MenuItemData> menuItems;
  public static final int DEFAULT_CODE = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings);
    setBarTitle(getString(R.string.app_settings));
    showHomeUpButton();
    listView = (ListView)findViewById(R.id.list_view);
    menuItems = new ArrayList<MenuItemData>();
    menuItems.add(new MenuItemData(
        getString(R.string.notification_settings), R.drawable.notification));
    menuItems.add(
        new MenuItemData(getString(R.string.share_btn), R.drawable.ic_share));
    // The Facebook invite row is shown only below API level 31.
    if (Build.VERSION.SDK_INT < 31) {
      menuItems.add(new MenuItemData(
          getString(R.string.invite_fb_friends), 2131231454, null));
    }
    menuItems.add(new MenuItemData(
        getString(R.string.invite_whatsapp), R.drawable.whatsapp_menu, null));
    menuItems.add(new MenuItemData(
        getString(R.string.invite_ig_friends), R.drawable.ig_round, null));
    menuItems.add(
        new MenuItemData(getString(R.string.contact_us), R.drawable.edit));
    // The promote-us row is added only when the feature is enabled, using the same resolved title
    // that the click handler compares against.
    if (HtmlUtils.isPromoteUsEnabled(this)) {
      menuItems.add(new MenuItemData(
          HtmlUtils.resolveTitle(this, getString(R.string.promote_us_title)),
          R.drawable.work));
    }
    // Kept in a field because the click handler must compare against this exact resolved string.
    aboutTitle =
        HtmlUtils.resolveTitle(this, getString(R.string.about_title));
    menuItems.add(
        new MenuItemData(aboutTitle, 2131231101, null));
    menuItems.add(
        new MenuItemData(getString(R.string.sign_out), R.drawable.logout));
    menuItems.add(new MenuItemData(getString(R.string.deactivate_profile),
                                   R.drawable.ic_sentiment_dissatisfied));
    menuItems.add(
        new MenuItemData(getString(R.string.delete_me),
                         R.drawable.ic_sentiment_very_dissatisfied));
    listView.setOnItemClickListener(new SettingsClickListener());
    MenuItemDataAdapter itemsAdapter =
        new MenuItemDataAdapter(listView.getContext(), menuItems, true);
    listView.setAdapter(itemsAdapter);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  public final class SettingsClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(
        AdapterView<?> parent, View view, int position, long id) {
      // The tapped item is taken from the list, and its title, not its position, picks the action.
      MenuItemData item =
          (MenuItemData)SettingsActivity.this.listView.getItemAtPosition(
              position);
      String optionTitle = item.title;
      // Branches are tested in order and the first title match wins; a title matching none does
      // nothing.
      if (optionTitle.equalsIgnoreCase(
              getString(R.string.notification_settings))) {
        startActivity(new Intent(view.getContext(),
                                 NotificationSettingsActivity.class));
      } else if (optionTitle.equalsIgnoreCase(
                     getString(R.string.deactivate_profile))) {
        Intent intent =
            new Intent(view.getContext(), DeactivateActivity.class);
        // The same activity handles deactivation and deletion; isDelete tells the two apart.
        intent.putExtra("isDelete", false);
        SettingsActivity.this.startActivity(intent);
      } else if (optionTitle.equalsIgnoreCase(getString(R.string.delete_me))) {
        Intent intent =
            new Intent(view.getContext(), DeactivateActivity.class);
        intent.putExtra("isDelete", true);
        SettingsActivity.this.startActivity(intent);
      } else if (optionTitle.equalsIgnoreCase(getString(R.string.sign_out))) {
        MyApplication application =
            (MyApplication)SettingsActivity.this.getApplication();
        // Called before the logout dialog is shown.
        application.loadPhotosInterstitial(SettingsActivity.this);
        DialogUtils.showLogoutDialog(
            SettingsActivity.this,
            new com.applovin.impl.mediation.debugger.ui.testmode.d_2(SettingsActivity.this, 8));
      } else if (optionTitle.equalsIgnoreCase(aboutTitle)) {
        startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
      } else if (optionTitle.equalsIgnoreCase(getString(R.string.share_btn))) {
        AppUtils.shareText(SettingsActivity.this);
      } else if (optionTitle.equalsIgnoreCase(
                     getString(R.string.invite_whatsapp))) {
        Context context = SettingsActivity.this;
        AppUtils.logFirebaseEvent(context, "whatsapp_invite");
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_SEND);
          String shareTitle =
              PrefsUtil.getString(context, "share_data_title", null);
          String shareBody =
              PrefsUtil.getString(context, "share_data_body", null);
          intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
          intent.putExtra(Intent.EXTRA_TEXT, shareBody);
          intent.setType("text/plain");
          // Pinning the package lets only that app take the share. If it is not installed,
          // startActivity throws ActivityNotFoundException, which shows a toast.
          intent.setPackage("com.whatsapp");
          context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          AppUtils.showToast(context,
                             context.getString(R.string.whatsapp_not_installed));
        } catch (Exception e) {
          // Any other failure is logged without a message to the user.
          Reports.logShareException(e);
        }
      } else if (optionTitle.equalsIgnoreCase(
                     getString(R.string.invite_fb_friends))) {
        AppUtils.inviteFriendsFacebook(SettingsActivity.this,
                                       SettingsActivity.this);
      } else if (optionTitle.equalsIgnoreCase(
                     getString(R.string.invite_ig_friends))) {
        Context context = SettingsActivity.this;
        AppUtils.logFirebaseEvent(context, "instagram_invite");
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_SEND);
          String shareTitle =
              PrefsUtil.getString(context, "share_data_title", null);
          String shareBody =
              PrefsUtil.getString(context, "share_data_body", null);
          intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
          intent.putExtra(Intent.EXTRA_TEXT, shareBody);
          intent.setType("text/plain");
          intent.setPackage("com.instagram.android");
          context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          AppUtils.showToast(context,
                             context.getString(R.string.instagram_not_installed));
        } catch (Exception e) {
          Reports.logShareException(e);
        }
      } else if (optionTitle.equalsIgnoreCase(
                     getString(R.string.invite_tiktok_friends))) {
        // no action for TikTok invites
      } else if (optionTitle.equalsIgnoreCase(
                     getString(R.string.contact_us))) {
        // The progress shown here is closed in deliverResponse.
        SettingsActivity.this.showProgressDialog();
        SettingsActivity activity = SettingsActivity.this;
        HashMap map = new HashMap<>();
        RequestHelper.addAuthParams(activity, map, "21");
        // The reply comes back in deliverResponse as CAN_FEEDBACK; the contact screen opens only
        // from there.
        new ServerRequestTask(map, activity, RequestType.CAN_FEEDBACK).execute();
      } else if (optionTitle.equalsIgnoreCase(
                     getString(R.string.favorites_fragment_title))) {
        SettingsActivity.this.startActivity(
            new Intent(SettingsActivity.this, FavoritesActivity.class));
      } else if (optionTitle.equalsIgnoreCase(
                     getString(R.string.who_am_i_blocking))) {
        SettingsActivity.this.startActivity(
            new Intent(SettingsActivity.this, WhoAmIBlockingActivity.class));
      } else if (optionTitle.equalsIgnoreCase(HtmlUtils.resolveTitle(
                     SettingsActivity.this,
                     getString(R.string.promote_us_title)))) {
        SettingsActivity.this.startActivity(
            new Intent(SettingsActivity.this, PromoteUsActivity.class));
      }
    }
  }// end SettingsClickListener class

  @Override
  public final void deliverResponse(Response response, JSONObject json) {
    // Runs for every response type before the type is checked, so the progress never stays open.
    dismissProgress();
    if (response.requestType == RequestType.LOG_OUT) {
      LogoutTask logoutTask = new LogoutTask(new Runnable() {
        @Override
        public final void run() {
          MyApplication application =
              (MyApplication)SettingsActivity.this.getApplication();
          application.showLogoutInterstitial(SettingsActivity.this,
                                             new LogoutCallback(SettingsActivity.this));
        }
      });
      // This activity is the Context for the task.
      logoutTask.execute(new Context[] {this});
    } else if (response.requestType == RequestType.CAN_FEEDBACK) {
      try {
        // A present fatal_message that is not null or zero is shown instead of opening the contact
        // screen.
        if (json.has("fatal_message") && !AppUtils.isNullOrZero(json.getString("fatal_message"))) {
          DialogUtils.showInfo(this, json.getString("fatal_message"));
        } else {
          startActivity(new Intent(this, ContactUsActivity.class));
        }
      } catch (Exception e) {
        // A reply that cannot be read is reported, and the contact screen still opens.
        Reports.reportException("can_feedback_fatal_msg", e);
        startActivity(new Intent(this, ContactUsActivity.class));
      }
    }
  }

}
