/*
 * Shows a signed-in user whose profile is incomplete a choice to finish it or log out. Continue
 * finishes this screen and opens RegisterActivity with is_updating set. Log out sends a logout
 * request and shows a progress dialog. Response hides the dialog, and on success clears the stored
 * session and restarts at StartActivity in a new task, with show_pwd set to false.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brireza.ActivitiesSuper.CustomActivity;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import com.brireza.Data.Session;
import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.helper.ApplicationConstants;
import com.brireza.helper.Utilities;

import org.json.JSONObject;

public class LoginIncompleteActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_incomplete_layout);
        hideStatusBar();
        setActionBarTitle(getString(R.string.signup));
        Utilities.logToBoth(this, "signup_incomplete");
        TextView spannable = (TextView) findViewById(R.id.complete_profilte_txt);
        spannable.setText(ApplicationConstants.replaceAppName(this, spannable.getText().toString()));
        Button continueButton = (Button) findViewById(R.id.continue_btn);
        Button logoutButton = (Button) findViewById(R.id.logout_btn);

        ButtonClickListener buttonClickListener = new ButtonClickListener();
        continueButton.setOnClickListener(buttonClickListener);
        logoutButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public void Response(Response response, JSONObject jsonResponse) {
        hideProgressDialog();
        // A failed logout only hides the dialog, leaving the user on this screen with the session
        // still stored.
        if (response.state == ResponseState.SUCCESS) {
            Session.removeUserSession(this);
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            intent.putExtra("show_pwd", false);
            // These flags clear the whole back stack, so back cannot reach any activity from the
            // logged-in session.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private final class ButtonClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.continue_btn) {
                // finish runs first so that pressing back from RegisterActivity does not return to
                // this screen.
                finish();
                Intent intent = new Intent(LoginIncompleteActivity.this, RegisterActivity.class);
                intent.putExtra("is_updating", true);
                startActivity(intent);
            } else if (view.getId() == R.id.logout_btn) {
                // The session is cleared only later, in Response, and only when the logout reply
                // succeeds.
                RequestsManager.logout(LoginIncompleteActivity.this);
                showProgressDialog();
            }

        }
    }

    @Override
    public String getCName() {
        return "LoginIncompleteActivity";
    }
}
