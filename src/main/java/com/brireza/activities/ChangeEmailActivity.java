package com.brireza.activities;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.helper.ApplicationConstants;
import com.brireza.helper.Log;
import com.brireza.helper.Session;
import com.brireza.helper.SmartLockHint;
import com.brireza.helper.Utilities;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the account email, or sets it during registration. A Smart Lock hint may prefill the new
 * address.
 */
public class ChangeEmailActivity extends SmartLockHint {

    private EditText emailInput;
    private View pendingContainer;
    private TextView pendingNoteText;
    private View changeContainer;
    private boolean isRegistering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_email_layout);
        setActionBarTitle(getString(R.string.change_email));
        setActionBarSettings();

        Bundle b = getIntent().getExtras();
        // is_registering is false when the extra is absent, but the intent itself must carry
        // extras.
        isRegistering = b.getBoolean("is_registering");

        ((TextView) findViewById(R.id.email_txt)).setText(Session.getUserEmail(this));

        emailInput = (EditText) findViewById(R.id.new_email_edit_text);

        Button changeEmailBtn = ((Button) findViewById(R.id.change_email_btn));
        Button cancelEmailBtn = ((Button) findViewById(R.id.cancel_email_change_btn));

        View.OnClickListener clickListener = new ChangeEmailClickListener();
        changeEmailBtn.setOnClickListener(clickListener);
        cancelEmailBtn.setOnClickListener(clickListener);

        pendingContainer = findViewById(R.id.pending_email_container);
        changeContainer = findViewById(R.id.change_email_container);
        pendingNoteText = (TextView) findViewById(R.id.pending_note_text);
        ((TextView) findViewById(R.id.pending_note1_text)).setText(
                ApplicationConstants.replaceAppName(this, getString(R.string.change_email_pending))
        );

        // Outside registration, the server is first asked about a pending change and the form
        // stays hidden until it answers. During registration the form shows at once.
        if (!isRegistering) {
            findViewById(R.id.note_txt).setVisibility(View.VISIBLE);

            RequestsManager.getChangeEmail(this);
            showProgressDialog();
        } else {
            changeContainer.setVisibility(View.VISIBLE);
        }

        // The hint picker is offered in both modes.
        getEmailHint();
    }

    @Override
    protected void getEmailHint() {
        try {
            GoogleApiClient client = getClient();
            HintRequest hintRequest = new HintRequest.Builder()
                    .setHintPickerConfig(new CredentialPickerConfig.Builder()
                            .setShowCancelButton(true)
                            .build())
                    .setEmailAddressIdentifierSupported(true)
                    .setAccountTypes(IdentityProviders.GOOGLE)
                    .build();

            PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                    client, hintRequest);
            // Request code 5 must match the check in onActivityResult.
            startIntentSenderForResult(intent.getIntentSender(), 5, null, 0, 0, 0);
        } catch (Exception e) {
            Log.logSmartlockHintException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Returning false leaves every other item to default handling.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                try {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    // Only a credential with a non-null id fills the field. Cancelling the picker
                    // leaves the field unchanged.
                    if (credential != null && credential.getId() != null) {
                        emailInput.setText(credential.getId());
                    }
                } catch (Exception e) {
                    Log.logSmartlockHintException(e);
                }
            }
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void Response(Response response, JSONObject data) {
        // The dialog is hidden for every response. A failure state then shows nothing else.
        hideProgressDialog();

        if (response.state == ResponseState.SUCCESS) {
            if (response.requestType == RequestType.GET_CHANGE_EMAIL) {
                try {
                    if (data.has("pending_change")) { //there is a pending email change
                        String pendingEmail = data.getString("pending_change");

                        pendingContainer.setVisibility(View.VISIBLE);
                        pendingNoteText.setText(getString(R.string.change_email_pending2) + " : " + pendingEmail);
                    } else {
                        changeContainer.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    //treated as no pending email change
                    changeContainer.setVisibility(View.VISIBLE);
                }
            } else if (response.requestType == RequestType.CANCEL_CHANGE_EMAIL) {
                finish();
            } else { //change email or register
                try {
                    // A non-empty verrors array means the address was rejected. Only an absent or
                    // empty array counts as accepted.
                    if (response.data.has("verrors") && response.data.getJSONArray("verrors").length() != 0) {
                        JSONArray errors = response.data.getJSONArray("verrors");

                        // A suggestion holding the text "null" is treated as no suggestion. Only a
                        // real one gets the yes/no dialog.
                        if (data.has("email_suggest") && !data.getString("email_suggest").equalsIgnoreCase("null")) {
                            final String suggestion = data.getString("email_suggest");
                            Utilities.showAlertDialog(this, getText(R.string.field_invalid_email_suggest) + ":\n" + suggestion, getString(R.string.yes_txt),
                                    getString(R.string.no_txt), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Accepting only fills the field, so the user still
                                            // has to press change again.
                                            emailInput.setText(suggestion);
                                        }
                                    });
                        } else {
                            // Only the first error in the array is shown.
                            String err = Utilities.replaceNewLine(errors.getString(0));
                            Utilities.showAlertDialog(this, err, null, getString(R.string.ok_txt), null);
                        }

                    } else {
                        // Login info is saved with the email currently held by Session.
                        Utilities.saveEmailLoginInfo(ChangeEmailActivity.this, Session.getUserEmail(this));

                        // RESULT_OK tells the caller that the change went through.
                        setResult(RESULT_OK, new Intent());
                        this.finish();
                    }
                } catch (JSONException e) {
                    Utilities.generalException(e);
                }
            }
        }
    }

    @Override
    public String getCName() {
        return "ChangeEmailActivity";
    }

    private final class ChangeEmailClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.change_email_btn) {
                String newEmail = emailInput.getText().toString();

                // The empty check runs first so an empty field gets its own message, not the
                // invalid-email one.
                if (newEmail.isEmpty()) {
                    Utilities.showAlertDialog(ChangeEmailActivity.this, getString(R.string.empty_email_error), null,
                            getString(R.string.ok_txt), null);
                    return;
                }

                if (!Utilities.isValidEmail(newEmail)) {
                    Utilities.showAlertDialog(ChangeEmailActivity.this, getString(R.string.field_invalid_email), null,
                            getString(R.string.ok_txt), null);
                    return;
                }

                // The registering flag is sent as 1 during registration and 0 otherwise.
                RequestsManager.changeEmail(ChangeEmailActivity.this, newEmail, isRegistering ? 1 : 0);
                showProgressDialog();
            } else if (v.getId() == R.id.cancel_email_change_btn) {
                // Cancelling comes back as CANCEL_CHANGE_EMAIL, which closes the screen.
                RequestsManager.cancelChangeEmail(ChangeEmailActivity.this);
                showProgressDialog();
            }
        }
    }

}
