/*
 * Lets the user pick a sub-reason for a report and passes that choice on to ReportActivity.
 * onCreate copies the report extras from the launching intent into fields, parses the "subTypes"
 * JSON object into a SubType array, and binds that array to the list through ReasonAdapter. A tap
 * in SubReasonClickListener finds the SubType at the tapped position, sends the stored extras
 * again with the chosen id and text, and starts ReportActivity for a result. When that screen
 * returns RESULT_OK, onActivityResult also returns RESULT_OK and closes this screen, so a finished
 * report closes both steps.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Reports;

import com.turkiye.turkiye.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.SubType;

import app.base.ActivityBase;

public class ReportSubReasonActivity extends ActivityBase {
  /**
   * Filled once in onCreate and read back by SubReasonClickListener when forwarding to
   * ReportActivity.
   */
  public String reportType;
  /**
   * The same array the adapter shows, so a list position indexes it directly.
   */
  public SubType[] subTypes;
  public long userId;
  public String userName;
  public String confirmString;
  public int maxAttach;
  public String maxAttachError;
  public String profileTextAbout;
  public String screenShotsAttach;
  public String conversationAttach;
  public String aboutReported;
  public String reportMessagesText;
  public String reportDupText;
  public boolean fromMessages;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any request code is accepted and only the result code counts; a cancelled report leaves this
    // screen open for another choice.
    if (resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK, new Intent());
      finish();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.report_sub_reason_layout);
    showHomeUpButton2();
    setActionBarTitle(getString(R.string.report_user));
    // The name arrives under "userName" but is sent on under "user_name"; the other extras keep
    // their keys.
    userName = getIntent().getExtras().getString("userName");
    reportType = getIntent().getExtras().getString("report_type");
    userId = getIntent().getExtras().getLong("user_id");
    confirmString = getIntent().getExtras().getString("confirmString");
    maxAttach = getIntent().getExtras().getInt("maxAttach");
    maxAttachError = getIntent().getExtras().getString("maxAttachError");
    profileTextAbout = getIntent().getExtras().getString("profileTextAbout");
    screenShotsAttach = getIntent().getExtras().getString("screenShotsAttach");
    conversationAttach =
        getIntent().getExtras().getString("conversationAttach");
    aboutReported = getIntent().getExtras().getString("aboutReported");
    reportMessagesText =
        getIntent().getExtras().getString("reportMessagesText");
    reportDupText = getIntent().getExtras().getString("report_dup_text");
    // Only the key's presence counts, so an extra holding false still sets the flag.
    fromMessages = getIntent().getExtras().containsKey("from_messages");
    // load sub-types
    String data = getIntent().getExtras().getString("subTypes");
    SubType[] subTypes = null;
    try {
      JSONObject subTypesJson = new JSONObject(data);
      // The first pass only counts keys so the array can be sized. The second pass walks keys() of
      // the same unchanged object, so slot i gets the i-th key.
      int subTypesCount = 0;
      for (Iterator<String> iter = subTypesJson.keys(); iter.hasNext(); ) {
        iter.next();
        subTypesCount++;
      }
      subTypes = new SubType[subTypesCount];
      int i = 0;
      for (Iterator<String> keysIter = subTypesJson.keys();
           keysIter.hasNext(); i++) {
        SubType subType = new SubType();
        // Keys must be integer strings. The text is then read back with the original key,
        // e.g. key "7" gives id 7, then getString("7").
        String key = keysIter.next();
        subType.id = Integer.parseInt(key);
        subType.text = subTypesJson.getString(key);
        subTypes[i] = subType;
      }
    } catch (JSONException e) {
      Reports.reportException("wrong_report_subtypes", e);
    }
    this.subTypes = subTypes;
    // When the JSON object itself cannot be parsed, subTypes stays null, the list gets no adapter
    // and shows nothing to tap.
    if (subTypes != null) {
      ListView lv = (ListView)findViewById(R.id.sub_type_list);
      lv.setAdapter(new ReasonAdapter(this, subTypes));
      lv.setOnItemClickListener(new SubReasonClickListener());
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // handle arrow click here
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  public final class SubReasonClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(
        AdapterView<?> parent, View view, int position, long id) {
      Intent intent =
          new Intent(ReportSubReasonActivity.this, ReportActivity.class);
      intent.putExtra("user_id", userId);
      intent.putExtra("user_name", userName);
      intent.putExtra("report_type", reportType);
      intent.putExtra("confirmString", confirmString);
      intent.putExtra("maxAttach", maxAttach);
      intent.putExtra("maxAttachError", maxAttachError);
      intent.putExtra("profileTextAbout", profileTextAbout);
      intent.putExtra("screenShotsAttach", screenShotsAttach);
      intent.putExtra("conversationAttach", conversationAttach);
      intent.putExtra("aboutReported", aboutReported);
      intent.putExtra("reportMessagesText", reportMessagesText);
      intent.putExtra("report_dup_text", reportDupText);
      // Sent only when the flag is set, matching the containsKey check in onCreate.
      if (fromMessages)
        intent.putExtra("from_messages", true);
      // Positions map straight onto subTypes because ReasonAdapter was built from that same array.
      SubType selectedType = subTypes[position];
      intent.putExtra("report_sub_type", selectedType.id);
      intent.putExtra("subTypeText", selectedType.text);
      // Request code 1; onActivityResult reacts to RESULT_OK whatever the code.
      startActivityForResult(intent, 1);
    }
  }// end SubReasonClickListener class

  public final class ReasonAdapter extends ArrayAdapter<SubType> {
    public ReasonAdapter(Context context,
        SubType[] subTypes) {
      // getView is overridden, so rows come from report_reason_list_item and not from the layout
      // given here.
      super(context, R.layout.selection_list_item, subTypes);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      // Try to recycle the view
      if (convertView == null) {
        // Only a new row is inflated; a recycled row keeps its layout and gets new text and style.
        convertView = ((Activity)getContext())
                          .getLayoutInflater()
                          .inflate(R.layout.report_reason_list_item, parent, false);
      }
      SubType item = getItem(position);
      TextView tv = (TextView)convertView.findViewById(com.unity3d.ads.R.id.text);
      tv.setText(item.text);
      // Runs on every bind, for new and recycled rows alike, with the current position.
      ActivityBase.applyItemStyle(position, convertView);
      return convertView;
    }
  }// end ReasonAdapter class
}
