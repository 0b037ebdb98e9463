/*
 * Third registration step built on the photo editing screen. It logs a signup event on creation
 * and shows one menu item, titled skip while the photo list is empty and continue otherwise. That
 * item routes the user on, either to the contact filter screen flagged as part of registration or
 * to whatever AppUtils.openNextScreen picks.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.Reports;

import app.util.AppUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

public class RegisterThirdStepActivity extends PhotosEditActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logFirebaseEvent(this, "signup_3");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.skip_menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.continue_item) {
            // Gender comes from the session preferences. A missing value counts as not female, and
            // the match ignores case, so "f" also qualifies.
            String gender = PrefsUtil.getString2(this, "gender", "session_Prefs");
            boolean isFemale = gender != null && gender.equalsIgnoreCase("F");

            // Female users go to the contact filter screen when it is enabled for registration
            if (isFemale && PrefsUtil.getBoolean2(this, "has_contact_filter_reg", false)) {
                Intent intent = new Intent(this, ContactFilterActivity.class);
                intent.putExtra("is_register", true);
                this.startActivity(intent);
            } else {
                AppUtils.openNextScreen(this);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        try {
            MenuItem item = menu.findItem(R.id.continue_item);
            if (item != null) {
                // This runs each time the menu is prepared, so the title follows the current photo
                // list. A failure is only logged, and the base method still runs.
                item.setTitle(this.isSnapListEmpty() ? R.string.skip : R.string.continue_txt);
            }
        } catch (Exception e) {
            Reports.logMenuException(e);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
