/*
 * Shows the terms of use from a bundled HTML asset in a WebView, choosing the dark or light file
 * by the current mode. An analytics event is logged when no user id is stored yet, and the up
 * button behaves like back.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import app.base.SessionActivity;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

public class TermsOfUseActivity extends SessionActivity {

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.terms_of_use_layout);

      setActionBarTitle(getString(R.string.terms_of_use));

      showHomeUpButton2();
      // The user id is read from the session_Prefs store; null means nobody is signed in.
      if(PrefsUtil.getString2(TermsOfUseActivity.this, "userid", "session_Prefs") == null){
         // no session yet
         AppUtils.logFirebaseEvent(TermsOfUseActivity.this, "terms_reg");
      }

      WebView touWV = (WebView) findViewById(R.id.web_view);
      String url = AppUtils.isDarkMode(this)? "file:///android_asset/TermsOfUseDark.html" : "file:///android_asset/TermsOfUse.html";
      touWV.loadUrl(url);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // Only the home item is handled; other items return false without being passed to the
      // superclass.
      switch (item.getItemId()) {
         case android.R.id.home:
            onBackPressed();
            return true;
      }
      return false;
   }
}
