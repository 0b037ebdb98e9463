/*
 * Registration screen that asks the user to verify their account before moving on. Its texts
 * arrive as a JSON string in the "validate" extra and are parsed into fields before the base setup
 * runs, and the views are then adjusted from those fields. When a verify request succeeds,
 * deliverResponse hides the delete, why and guest browse controls once any verification is
 * present. The continue menu item opens the second registration step only when uniVerified is set;
 * otherwise it shows the no-verify message.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterValidateActivity extends ValidationActivity {
    public String browseText;
    public String labelText;
    public String noVerifyError;
    public String whyLabel;
    public String whyText;

    public void guestSearchClick(View view) {
        this.startActivity(new Intent(this, SearchGuestActivity.class));
    }

    @Override
    public final String parseLabel(JSONObject response) throws Exception {
        // Ignores the response and returns the label built in onCreate, so the screen text comes
        // from the intent rather than from the server reply.
        return this.labelText;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // Only label1 and no_verify_error are required: a missing one throws, stops the rest
            // of the parsing and gets logged. label2 is appended after a blank line only when it
            // is non-empty, so label1 "A" and label2 "B" give "A\n\nB".
            String validate = this.getIntent().getExtras().getString("validate");
            JSONObject json = new JSONObject(validate);
            this.labelText = json.getString("label1");
            if (json.has("label2") && json.getString("label2").length() > 0) {
                this.labelText = this.labelText + "\n\n" + json.getString("label2");
            }

            this.noVerifyError = json.getString("no_verify_error");
            if (json.has("why")) {
                this.whyLabel = json.getString("why");
            }

            if (json.has("why_txt")) {
                this.whyText = json.getString("why_txt");
            }

            if (json.has("browse_txt")) {
                this.browseText = json.getString("browse_txt");
            }
        } catch (Exception e) {
            Reports.logException("0", e);
        }

        AppUtils.logFirebaseEvent(this, "signup_validate");
        super.onCreate(savedInstanceState);

        try {
            // The why controls appear only when both why texts are non-empty, and the button is
            // hidden again where AppUtils.isMediumScreen is false. An exception in this block only
            // leaves the why controls as they were.
            if (this.whyLabel.length() > 0 && this.whyText.length() > 0) {
                this.findViewById(R.id.whyWrap).setVisibility(View.VISIBLE);
                ((TextView) this.findViewById(R.id.whyButton)).setText(this.whyLabel);
                if (!AppUtils.isMediumScreen(this)) {
                    this.findViewById(R.id.whyButton).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

        String browse = this.browseText;
        // The guest search button is shown only when browse_txt gave a non-empty label.
        if (browse != null && browse.length() > 0) {
            this.findViewById(R.id.guestSearchButton).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.guestSearchButton)).setText(this.browseText);
        }

        // One listener serves both the delete and why buttons and tells them apart by view id.
        RegisterValidateActivity.ButtonClickListener listener = new RegisterValidateActivity.ButtonClickListener();
        this.findViewById(R.id.delete_profile_btn).setOnClickListener(listener);
        this.findViewById(R.id.whyButton).setOnClickListener(listener);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.register_menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.continue_item) {
            // uniVerified is inherited from ValidationActivity. Until it is set, continuing only
            // shows the no_verify_error text.
            if (this.uniVerified) {
                this.startActivity(new Intent(this, RegisterSecondStepActivity.class));
            } else {
                DialogUtils.showIconInfo(this, this.noVerifyError, R.drawable.shield_done);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void deliverResponse(Response response, JSONObject object) {
        this.dismissProgress();
        // Failed responses return here and never reach the base handler. Every successful
        // response, verify or not, is passed on at the end.
        if (response.state != ResponseState.SUCCESS) {
            return;
        }

        if (response.requestType == RequestType.GET_VERIFY) {
            try {
                JSONObject data = object.getJSONObject("data");
                // selfie_verified counts only when it equals 1, while fb_verified and
                // phone_verified count by presence alone, so {"phone_verified":0} still marks the
                // user verified. INVISIBLE keeps the hidden controls' space in the layout, whereas
                // the why button uses GONE.
                boolean selfieVerified = data.has("selfie_verified") && data.getInt("selfie_verified") == 1;
                boolean verified = data.has("fb_verified") || data.has("phone_verified") || selfieVerified;

                this.findViewById(R.id.delete_btn_container).setVisibility(verified ? View.INVISIBLE : View.VISIBLE);
                this.findViewById(R.id.whyButton)
                        .setVisibility(!verified && AppUtils.isMediumScreen(this) ? View.VISIBLE : View.GONE);
                this.findViewById(R.id.guestSearchButton).setVisibility(verified ? View.INVISIBLE : View.VISIBLE);
            } catch (JSONException e) {
                Reports.logLoginException(e);
            }
        }

        super.deliverResponse(response, object);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.register_verification;
    }

    public final class ButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.delete_profile_btn) {
                ((MyApplication) RegisterValidateActivity.this.getApplication()).preloadInterstitial(RegisterValidateActivity.this);
                DialogUtils.showIconDialog(RegisterValidateActivity.this, RegisterValidateActivity.this.getString(R.string.delete_title), R.drawable.logout, RegisterValidateActivity.this.getString(R.string.action_delete), RegisterValidateActivity.this.getString(R.string.action_cancel), new com.applovin.impl.mediation.debugger.ui.testmode.d_2(RegisterValidateActivity.this, 7));
            } else if (view.getId() == R.id.whyButton) {
                // Nothing is shown when why_txt was absent from the validate JSON.
                String why = RegisterValidateActivity.this.whyText;
                if (why != null) {
                    DialogUtils.showIconInfo(RegisterValidateActivity.this, why, R.drawable.shield_done);
                }
            }
        }
    }
}
