/*
 * Shows the start screen and offers three ways to sign in: a separate legacy login screen,
 * Facebook and Google. onCreate attaches one shared click listener to the three buttons and builds
 * the Facebook and Google helpers before any click can reach them. It shows either a paging intro
 * slider or a single HTML headline, plus an online count and a country row read from persisted
 * prefs. Google sign-in starts with request code 2 and comes back through onActivityResult to
 * handleSignInResult, which sends the ID token as a login request. All other activity results go
 * to the Facebook callback manager.
 */
package com.brireza.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.LoginResultActivity;
import app.dialogs.ClickActionHandler;
import app.fragments.SplashSlideFragment;
import androidx.core.content.ContextCompat;
import com.brireza.CustomDataHolders.RequestType;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.Data.Session;
import app.facebook.FacebookAccessToken;
import app.text.HtmlUtils;
import app.util.AppUtils;
import app.util.FacebookActivityHolder;
import app.util.FacebookSocialLogin;
import app.util.GoogleSignInHelper;
import app.util.PrefsUtil;

import com.applovin.impl.mediation.debugger.ui.a.l_2;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.turkiye.turkiye.R;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class StartActivity extends LoginResultActivity {

   public static final int NONE = 0;
   public ViewPager introPager;
   /**
    * Its callbackManager receives every activity result whose request code is not 2; it is built
    * in onCreate.
    */
   public FacebookSocialLogin facebookLogin;
   /**
    * Supplies the sign-in intent through its client when the Google button is clicked.
    */
   public GoogleSignInHelper googleLogin;

   /** Called when the activity is first created. */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.start_layout);

      ImageView logo = ((ImageView) findViewById(R.id.logo));

      // The logo is resolved by resource name in the application's own package, not through a
      // generated R field.
      int resId = getResources().getIdentifier("bt_logo_hp_tall", "drawable", this.getApplicationContext().getPackageName());
      logo.setImageDrawable(ContextCompat.getDrawable(this, resId));

      // A single instance serves all three buttons and picks the action from the clicked view's
      // id.
      LoginButtonClickListener loginBtnClickListener = new LoginButtonClickListener();
      findViewById(R.id.login_btn).setOnClickListener(loginBtnClickListener);
      findViewById(R.id.login_fb_btn).setOnClickListener(loginBtnClickListener);
      findViewById(R.id.login_google_btn).setOnClickListener(loginBtnClickListener);

      facebookLogin = new FacebookSocialLogin(this);
      googleLogin = new GoogleSignInHelper(this);

      TextView termsTV = (TextView) findViewById(R.id.termsTV);
      TextView privacyTV = (TextView) findViewById(R.id.privacyTV);

      termsTV.setOnClickListener(new ClickActionHandler(this, 5));
      privacyTV.setOnClickListener(new l_2(this, 9));
      TextView titleTxt = (TextView) findViewById(R.id.title_text);

      // Without the slider only the first entry is shown; the slider's page count comes from
      // splash_text_title instead.
      String[] splashTextArray = getResources().getStringArray(R.array.splash_text);

      // tablets and tall screens get the slider
      boolean useSlider = AppUtils.isTablet(this);
      if (!useSlider) {
         WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         DisplayMetrics displayMetrics = new DisplayMetrics();
         wm.getDefaultDisplay().getMetrics(displayMetrics);
         // A phone reporting 1920 pixels of height gets the slider, and one reporting 1280 does
         // not.
         useSlider = displayMetrics.heightPixels > 1800;
      }

      if (useSlider) {
         // introPager is assigned only on this branch and stays null when the headline is used.
         introPager = (ViewPager) findViewById(R.id.pager);

         SplashPagerAdapter splashPagerAdapter = new SplashPagerAdapter(getSupportFragmentManager());
         introPager.setAdapter(splashPagerAdapter);
         introPager.setVisibility(View.VISIBLE);
      } else {
         titleTxt.setVisibility(View.VISIBLE);
         // Arabic locales use a dedicated headline string in place of the first array entry.
         if (AppUtils.isArabic(this)) {
            titleTxt.setText(HtmlUtils.fromHtml(this, getString(R.string.splash_text_no_slider)));
         } else {
            titleTxt.setText(HtmlUtils.fromHtml(this, splashTextArray[0]));
         }
      }

      try {
         // The container is made visible only after the text is set, so a failure here leaves it
         // hidden and only reports the exception.
         String onlineCountTxt = Session.getPersistPref(this, "hp_why_onlines");
         ((TextView) findViewById(R.id.online_count_txt)).setText(onlineCountTxt);

         findViewById(R.id.online_count_container).setVisibility(View.VISIBLE);
      } catch (Exception e) {
         Reports.reportException("", e);
      }

      if (HtmlUtils.isGeoEnabled(this)) {
         String countryDataStr = "";
         try {
            // The stored JSON needs "l" for the label and "f" for the flag name. A missing key
            // throws before the container is shown, and the raw string is included in the report.
            countryDataStr = Session.getPersistPref(this, "country_data");
            if (countryDataStr != null && countryDataStr.length() > 0) {
               JSONObject countryData = new JSONObject(countryDataStr);

               TextView countryTXT = (TextView) findViewById(R.id.country_txt);
               String countryName = countryData.getString("l");
               countryTXT.setText(countryName);

               ImageView flagImg = (ImageView) findViewById(R.id.flag);
               String flagName = countryData.getString("f");

               AppUtils.setFlagImage(this, flagName, flagImg);

               findViewById(R.id.country_container).setVisibility(View.VISIBLE);
            }
         } catch (Exception e) {
            Reports.reportException("countryDataStr is " + countryDataStr, e);
         }
      }

      // Missing extras count as "not from logout". So on a normal launch with the fb_express flag
      // set, the status check runs, but it never runs right after a logout.
      if ((getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("from_logout", false)) && PrefsUtil.getBoolean2(this, "fb_express", false)) {
         try {
            // express login with an existing Facebook session
            FacebookActivityHolder activityHolder = new FacebookActivityHolder(this);

            // The login status result is delivered to activityHolder rather than handled in this
            // class.
            LoginManager.getInstance().retrieveLoginStatus(this, activityHolder);

         } catch (Exception e) {
            Reports.reportException("logFBExpressException", e);
         }
      }
   }

   /* forwards sign-in results to Google sign-in or to the Facebook callback manager */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 2 is the request code passed with the Google sign-in intent in the button listener.
      if (requestCode == 2) {
         Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
         handleSignInResult(task);
      } else if (facebookLogin != null && facebookLogin.callbackManager != null) {
         facebookLogin.callbackManager.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   public final class LoginButtonClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         if (v.getId() == R.id.login_fb_btn) {
            // A still-valid Facebook session is submitted straight away as a LOGIN request with no
            // dialog. Otherwise the stale token is cleared and a new login asks for public_profile
            // and email.
            boolean hasValidSession = FacebookSocialLogin.hasValidSession(StartActivity.this);
            if (hasValidSession) {
               FacebookSocialLogin.submitToken(StartActivity.this, FacebookAccessToken.FacebookSessionManager.getCurrentAccessToken(), RequestType.LOGIN, false);
            } else {
               FacebookAccessToken.FacebookSessionManager.setCurrentAccessToken(null);
               LoginManager.getInstance().logInWithReadPermissions(StartActivity.this, Arrays.asList("public_profile", "email"));
            }
         } else if (v.getId() == R.id.login_google_btn) {
            // The progress dialog is shown before leaving for the sign-in screen;
            // handleSignInResult dismisses it when sign-in fails.
            StartActivity.this.showProgressDialog();
            StartActivity.this.startActivityForResult(googleLogin.client.getSignInIntent(), 2);

         } else if (v.getId() == R.id.login_btn) {
            Intent intent = new Intent(getApplicationContext(), LoginLegacyActivity.class);
            // The show_pwd flag this activity received is passed on, or false when there are no
            // extras.
            intent.putExtra("show_pwd", getIntent().getExtras() != null && getIntent().getExtras().getBoolean("show_pwd", false));
            StartActivity.this.startActivity(intent);
         }
      }
   }


   public final class SplashPagerAdapter extends FragmentStatePagerAdapter {

      public SplashPagerAdapter(FragmentManager fragmentManager) {
         super(fragmentManager);
      }

      /* one page per splash title */
      @Override
      public final int getCount() {
         // The count is read from resources on each call, so it always matches the number of title
         // entries.
         return getResources().getStringArray(R.array.splash_text_title).length;
      }

      @Override
      public final Fragment getItem(int position) {
         // Each page is a fresh fragment that is told only its position; the fragment chooses its
         // own content from that.
         Fragment fragment = new SplashSlideFragment();
         Bundle args = new Bundle();
         args.putInt("position", position);
         fragment.setArguments(args);
         return fragment;
      }

   }

   /**
    * getResult throws ApiException when sign-in failed. On success the ID token and the base
    * params go into a LOGIN ServerRequestTask run against this activity. A user cancel dismisses
    * the progress dialog but is not reported.
    */
   private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
      try {
         GoogleSignInAccount account = completedTask.getResult(ApiException.class);

         String idToken = account.getIdToken();
         account.getServerAuthCode();

         HashMap params = new HashMap<>();
         params.put("google_social_token", idToken);
         RequestHelper.addBaseParams(this, params);

         ServerRequestTask task = new ServerRequestTask(params, this, RequestType.LOGIN);
         task.execute();

      } catch (ApiException e) {
         dismissProgress();
         if(e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            int statusCode = e.getStatusCode();
            String message = GoogleSignInStatusCodes.getStatusCodeString(statusCode);

            Reports.reportException("logGoogleLoginException - " + message, e);
         }
      }
   }

}
