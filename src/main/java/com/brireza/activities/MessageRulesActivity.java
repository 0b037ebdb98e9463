/*
 * Shows the message rules as separate text blocks and offers a switch that records when the rules
 * were hidden. The rules string, chosen by AppUtils.isMale, is split on its bullet separators, and
 * the parts are placed into the views in a fixed order that is not sequential. The switch listener
 * writes the current time, or -1, under hide_msg_rules.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.Reports;

import app.util.AppUtils;
import app.util.PrefsUtil;

import app.base.DeactivatedRedirectActivity;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.turkiye.turkiye.R;

import java.util.Date;

public class MessageRulesActivity extends DeactivatedRedirectActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_rules);
        setTitle(getString(R.string.sterms_title));
        showHomeUpButton();
        AppUtils.logFirebaseEvent(this, "message_rules");

        String srcString = getLocalizedString(AppUtils.isMale(this) ? R.string.details_message_rules : R.string.details_message_rules_f);
        try {
            // Each separator is two newlines followed by a bullet and a space. The male text needs
            // at least four parts and the female text five; otherwise the index exception is
            // logged and the views not yet set are left unchanged.
            String[] parts = srcString.split("\\n\\n\u2022 ");
            if (AppUtils.isMale(this)) {
                ((TextView) findViewById(R.id.terms_1)).setText(parts[0]);
                ((TextView) findViewById(R.id.terms_2)).setText(parts[1]);
                ((TextView) findViewById(R.id.terms_3)).setText(parts[3]);
                ((TextView) findViewById(R.id.terms_4)).setText(parts[2]);
            } else {
                ((TextView) findViewById(R.id.terms_1)).setText(parts[0]);
                ((TextView) findViewById(R.id.terms_2)).setText(parts[1]);
                ((TextView) findViewById(R.id.terms_3)).setText(parts[4]);
                ((TextView) findViewById(R.id.terms_4)).setText(parts[3]);
                ((TextView) findViewById(R.id.terms_5)).setText(parts[2]);
                findViewById(R.id.terms_5_wrap).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Reports.logViewException(e);
        }

        MaterialSwitch visibilityToggle = (MaterialSwitch) findViewById(R.id.visibility_toggle);
        // The switch always starts unchecked, whatever value is stored; setting it before the
        // listener is attached avoids writing -1 on open.
        visibilityToggle.setChecked(false);
        visibilityToggle.setOnCheckedChangeListener(new VisibilityToggleListener());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back; other menu items are left unhandled by returning false.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    // Stores when the message rules were hidden, or -1 when the switch is turned off
    public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
        // This will be triggered whenever the switch button's state is changed
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                PrefsUtil.setLong(new Date().getTime(), MessageRulesActivity.this, "hide_msg_rules");
            } else {
                PrefsUtil.setLong((long) -1, MessageRulesActivity.this, "hide_msg_rules");
            }
        }
    }
}
