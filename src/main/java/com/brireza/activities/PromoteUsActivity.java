/*
 * Shows a screen for writing a promotional comment and posts it when the send button is pressed.
 * Text shorter than 20 non-blank characters is refused with a dialog. The server reply comes to
 * deliverResponse, which shows the validation error if there is one, and otherwise a thank-you
 * dialog that finishes with RESULT_OK.
 */
package com.brireza.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.base.SessionActivity;
import app.request.RequestHelper;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoteUsActivity extends SessionActivity {

  public EditText messageText;
  
  public static final int NO_INDEX = 0;
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.promote_us_layout);
    setActionBarTitle(HtmlUtils.formatTitle(PromoteUsActivity.this,
        getString(R.string.promote_us_title)));
    showHomeUpButton2();

    messageText = (EditText) findViewById(R.id.message_edit_txt);
    
    Button sendBtn = (Button) findViewById(R.id.send_btn);
    sendBtn.setOnClickListener(new SendClickListener());
    
    
  }
  
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    final int menuId = item.getItemId();

    if (menuId == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  

  
  public final class SendClickListener implements View.OnClickListener {
    
    @Override
    public final void onClick(final View v) {
      if (v.getId() != R.id.send_btn) {
        return;
      }
      String text = messageText.getText().toString();
      // The length test uses the trimmed text, but the untrimmed text is what gets posted.
      if (text.trim().length() < 20) {
        DialogUtils.showInfo(PromoteUsActivity.this, getString(R.string.comments_req));
        return;
      }
      
      showProgressDialog();
      RequestHelper.postComment(PromoteUsActivity.this, text, "10", null);
    }
  }
  
  @Override
  public final void deliverResponse(Response response, JSONObject responseObj) {
    dismissProgressDialog();

    if (response.state == ResponseState.SUCCESS) {
      String error = null;
      try {
        // getString throws when verrors is absent, which leaves error null and leads to the
        // thank-you dialog.
        error = responseObj.getString("verrors");
        error = AppUtils.replaceHtmlBreaks(error);
      } catch (JSONException e) {}
      
      if (error != null) {
        DialogUtils.showInfo(this, error);
      } else {
        DialogUtils.showOkDialog(this, getString(R.string.promote_thanks), 
            new android.view.View.OnClickListener() {            
              @Override
              public void onClick(android.view.View v) {
                // RESULT_OK is set only after the user confirms the thank-you dialog.
                setResult(RESULT_OK);
                finish();
              }
            });
      }
    }
  }
}
