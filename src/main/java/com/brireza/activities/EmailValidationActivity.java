/*
 * Shows the user that a confirmation letter was sent to their session email, and lets them resend
 * it or change the address. onCreate reads the register flag, fills in the text and sends the
 * first letter. The Response callback hides the progress dialog; only a successful resend also
 * shows an alert and disables the resend button. Changing the email starts ChangeEmailActivity
 * with request code 0, and a RESULT_OK reply refreshes the description so the new address is
 * shown.
 */
package com.brireza.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brireza.ActivitiesSuper.CustomActivity;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.helper.Session;
import com.brireza.helper.Utilities;

import org.json.JSONObject;

public class EmailValidationActivity extends CustomActivity {

    /**
     * Kept as a field because Response disables it after a successful resend, and that reply
     * arrives after onCreate has returned.
     */
    private Button resendButton;
    /**
     * Read once from the launching extras; it sets the action bar title and decides whether the
     * register menu with its continue item is inflated.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_validation_layout);
        setActionBarSettings();

        Bundle bd = getIntent().getExtras();
        // getBoolean returns false when the key is absent, so a caller that leaves it out gets the
        // non-register screen.
        isRegister = bd.getBoolean("is_register");
        if (isRegister) {
            setActionBarTitle(getString(R.string.signup));
        }

        updateDescription();

        Button changeEmailButton = (Button) findViewById(R.id.change_email_btn);
        resendButton = (Button) findViewById(R.id.resend_email_btn);

        ActionClickListener actionClickListener = new ActionClickListener();
        changeEmailButton.setOnClickListener(actionClickListener);
        resendButton.setOnClickListener(actionClickListener);

        // The first send starts here without any user action. The progress dialog shown next is
        // hidden by Response, whatever the reply's type or state.
        RequestsManager.validateSend(this);
        showProgressDialog();
    }

    @SuppressLint("SetTextI18n")
    private void updateDescription() {
        TextView descriptionText = (TextView) findViewById(R.id.description_txt);
        // The email is read from Session each time this runs, which lets onActivityResult show an
        // address saved by ChangeEmailActivity.
        String message = getString(R.string.confirm_letter_sent) + ":\n" + Session.getUserEmail(this);
        descriptionText.setText(message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isRegister) {
            getMenuInflater().inflate(R.menu.register_menu, menu);
            Utilities.biggerMenuButton(getContext(), menu);
        } else {
            // Outside registration the register menu is not inflated here, and the parent decides
            // the menu.
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.continue_item) {
            // Continue hands off to the shared registration helper, with no check here that the
            // email was confirmed.
            Utilities.registerDone(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 0 matches the request code given to ChangeEmailActivity in ActionClickListener; any
            // other code goes to the parent.
            case 0:
                if (resultCode == RESULT_OK) {
                    updateDescription();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void Response(Response response, JSONObject json) {
        hideProgressDialog();
        // Only a successful resend changes the UI; the reply to the first send, or a failed
        // resend, just closes the dialog.
        if (response.requestType == RequestType.VALIDATE_RESEND && response.state == ResponseState.SUCCESS) {
            Utilities.showAlertDialog(this, getString(R.string.conflink_resent), null, getString(R.string.ok_txt), null);
            // Disabling the button and greying its text stops further resends for the rest of this
            // activity instance.
            resendButton.setEnabled(false);
            resendButton.setTextColor(ContextCompat.getColor(this, R.color.grey_btn_text_color));
        }
    }

    private final class ActionClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.change_email_btn) {
                Intent intent = new Intent(EmailValidationActivity.this, ChangeEmailActivity.class);
                // ChangeEmailActivity is started in registering mode; its result comes back
                // through onActivityResult with code 0.
                intent.putExtra("is_registering", true);
                startActivityForResult(intent, 0);
            } else if (view.getId() == R.id.resend_email_btn) {
                RequestsManager.validateReSend(EmailValidationActivity.this);
                showProgressDialog();
            }
        }
    }

    @Override
    public String getCName() {
        return "EmailValidationActivity";
    }
}
