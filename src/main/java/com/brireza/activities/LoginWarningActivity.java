/*
 * Shows a warning about the terms before registration and logs a signup_warning analytics event
 * when the screen opens. Continue leads to GetNotifiedActivity on Android 13 and later if
 * notifications are disabled, and to RegisterActivity otherwise. This screen finishes in both
 * cases. Back needs a second press to leave: the first press sets backPressedOnce, shows a toast,
 * and posts a delayed k_2 task.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.activity.Reports;

import app.base.SessionActivity;
import app.navigation.NotificationPermissionChecker;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

public class LoginWarningActivity extends SessionActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Set by the first back press. While it is true, the next press falls through to the default
     * back handling.
     */
    public boolean backPressedOnce;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_warning);
        setTitle(getString(R.string.sterms_title));

        AppUtils.logFirebaseEvent(LoginWarningActivity.this, "signup_warning");

        ((TextView) findViewById(R.id.sterm_1_txt)).setText(HtmlUtils.fromHtml(LoginWarningActivity.this, getString(R.string.sterms_1)));
        ((TextView) findViewById(R.id.sterm_25_txt)).setText(HtmlUtils.fromHtml(LoginWarningActivity.this, getString(R.string.sterms_25)));
        Button continueBtn = findViewById(R.id.continue_btn);
        continueBtn.setOnClickListener(new ContinueClickListener());

        // The thanks view is made visible only on extra-large screens; on other screens it keeps
        // the visibility set in the layout.
        if (AppUtils.isExtraLargeScreen(LoginWarningActivity.this)) {
            findViewById(R.id.thanks).setVisibility(View.VISIBLE);
        }
    }


    public final class ContinueClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.continue_btn) {
                boolean shouldShowNotifications = false;

                // The check runs only on API 33 (TIRAMISU) and later, where notifications need a
                // runtime permission. On older versions, or if the check throws,
                // shouldShowNotifications stays false and the user goes straight to registration.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        shouldShowNotifications = !(new NotificationPermissionChecker(LoginWarningActivity.this).areNotificationsEnabled());
                    }
                } catch (Exception exception) {
                    Reports.reportException("logNotificationsException", exception);
                }

                if (shouldShowNotifications) {
                    AppUtils.logFirebaseEvent(LoginWarningActivity.this, "notify_reg_will_show");

                    Intent myIntent = new Intent(
                            LoginWarningActivity.this,
                            GetNotifiedActivity.class);

                    LoginWarningActivity.this.startActivity(myIntent);

                    // finish() takes this screen off the back stack, and return skips the
                    // registration launch below, so only one of the two activities is started.
                    LoginWarningActivity.this.finish();
                    return;
                }

                Intent registerActivity = new Intent(LoginWarningActivity.this, RegisterActivity.class);
                startActivity(registerActivity);
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        boolean b;
        if (!backPressedOnce) {
            b = true;
        } else {
            b = false;
        }

        // The first press only shows a hint; a second press while the flag is set leaves the screen.
        if (b) {
            backPressedOnce = true;

            // The value returned by showToast is used as the delay in milliseconds, so k_2 is
            // posted for when the toast's display time has passed.
            int duration = AppUtils.showToast(this, getString(R.string.back_quit));
            new Handler().postDelayed(new k_2(this, 12), duration);
            return;
        }
        super.onBackPressed();
    }
}
