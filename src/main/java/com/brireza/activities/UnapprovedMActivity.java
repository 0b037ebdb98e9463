/*
 * A second unapproved-profile screen with its own layout and the unapproved_m event. One listener
 * serves both buttons and dispatches by view id: one opens the profile editor through
 * BaseProfileActivity.createIntent, the other opens PhotosEditActivity. The up button behaves like
 * back.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.base.SessionActivity;
import app.dialogs.BaseProfileActivity;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

public class UnapprovedMActivity extends SessionActivity {

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.unapproved_m_layout);

      showHomeUpButton2();
      setActionBarTitle(getString(R.string.my_profile_fragment_title));

      // This runs on every onCreate, so a recreated activity logs the event again.
      AppUtils.logFirebaseEvent(this, "unapproved_m");

      UnapprovedClickListener unapprovedClickListener = new UnapprovedClickListener();
      findViewById(R.id.edit_profile_btn).setOnClickListener(unapprovedClickListener);
      findViewById(R.id.photos_btn).setOnClickListener(unapprovedClickListener);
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

   public final class UnapprovedClickListener implements View.OnClickListener{

      @Override
      public void onClick(View v) {
         // Clicks from any view other than the two buttons fall through and do nothing.
         if(v.getId() == R.id.edit_profile_btn){
            startActivity(BaseProfileActivity.createIntent(UnapprovedMActivity.this));
         }else if(v.getId() == R.id.photos_btn){
            UnapprovedMActivity.this.startActivity(new Intent(UnapprovedMActivity.this, PhotosEditActivity.class));
         }
      }
   }
}
