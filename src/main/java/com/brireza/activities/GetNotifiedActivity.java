package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.SessionActivity;
import app.notify.NotificationHelper;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

/**
 * Shown after the signup warning when notifications are off: "turn on" asks for the notification
 * permission (request 6), "not now" skips it. Either way signup continues at RegisterActivity.
 */
public class GetNotifiedActivity extends SessionActivity {
    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_notified_layout);
        findViewById(R.id.notify_on_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logFirebaseEvent(GetNotifiedActivity.this, "notify_reg_turn_on");
                NotificationHelper.requestNotificationPermission(GetNotifiedActivity.this);
            }
        });
        findViewById(R.id.notify_later_btn).setOnClickListener(new com.applovin.impl.mediation.debugger.ui.a.m_2(this, 5));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            skipNotifications();
        }
    }

    public final void skipNotifications() {
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }
}
