package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.brireza.ActivitiesSuper.CustomActivity;
import com.brireza.R;
import com.brireza.helper.Utilities;

/**
 * Final screen after deactivating or deleting a profile. The login button is the only way on.
 */
public class DeactivateDoneActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSettings();
        hideStatusBar();

        Bundle b = getIntent().getExtras();
        // isDelete selects the layout and title. When it is absent, the deactivation version is
        // shown.
        boolean deleting = b.getBoolean("isDelete", false);
        if (deleting) {
            Utilities.logToBoth(this, "delete");

            setContentView(R.layout.delete_profile_done_layout);
            setActionBarTitle(getString(R.string.delete_me));
        } else {
            Utilities.logToBoth(this, "deactivate");

            setContentView(R.layout.deactivate_done_layout);
            setActionBarTitle(getString(R.string.deactivate_profile));
        }
        Button b2 = (Button) findViewById(R.id.login_btn);
        b2.setOnClickListener(new LoginClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public String getCName() {
        return "DeactivateDoneActivity";
    }

    private final class LoginClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.login_btn) {
                finish();
                Intent intent = new Intent(DeactivateDoneActivity.this, StartActivity.class);
                intent.putExtra("show_pwd", true);
                // Clearing the task removes every earlier activity, leaving StartActivity alone
                // with show_pwd set.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }
}
