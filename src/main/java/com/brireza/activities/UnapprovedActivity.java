/*
 * Shows the profile screen for an account that is not approved yet. It sets the title and logs the
 * unapproved_f event each time onCreate runs, and its one button opens the profile editor through
 * BaseProfileActivity.createIntent. The up button behaves like back.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.base.SessionActivity;
import app.dialogs.BaseProfileActivity;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

public class UnapprovedActivity extends SessionActivity {

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.unapproved_layout);

      showHomeUpButton2();
      setActionBarTitle(getString(R.string.my_profile_fragment_title));

      // This runs on every onCreate, so a recreated activity logs the event again.
      AppUtils.logFirebaseEvent(this, "unapproved_f");

      EditProfileClickListener editProfileClickListener = new EditProfileClickListener();
      findViewById(R.id.edit_profile_btn).setOnClickListener(editProfileClickListener);
   }


   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {

      switch (item.getItemId()) {
         case android.R.id.home:
            onBackPressed();
            return true;
      }
      return false;
   }

   public final class EditProfileClickListener implements View.OnClickListener{

      @Override
      public void onClick(View v) {
         // The listener is attached only to edit_profile_btn, and the id check keeps any other
         // view from starting the editor.
         if(v.getId() == R.id.edit_profile_btn){
            startActivity(BaseProfileActivity.createIntent(UnapprovedActivity.this));
         }
      }
   }
}
