/*
 * Builds the about screen. It requests a consent information update, wires the terms, privacy and
 * consent entries to click listeners, and fills the text views from resources. The main text is
 * chosen by app flavour and language, the version name is appended, and a flavour-specific promo
 * is shown on large screens. Only the home button is handled in the menu.
 */
package com.brireza.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.Reports;

import app.base.DeactivatedRedirectActivity;
import callbacks.ConsentUpdateListener;
import app.text.HtmlUtils;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.applovin.exoplayer2.a.m_2;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.turkiye.turkiye.R;

/**
 * The application's about activity
 */
public class AboutUsActivity extends DeactivatedRedirectActivity {

	public static final int DEFAULT_INT = 0;

	@SuppressLint("SetTextI18n")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_layout);

		showHomeUpButton();

		String appName = HtmlUtils.formatText(this, getString(R.string.about_title));
		this.setBarTitle(appName);

		// Any exception from the consent request is reported, and the rest of the screen is still
		// set up.
		try {
			ConsentRequestParameters params = new ConsentRequestParameters.Builder()
					.setTagForUnderAgeOfConsent(false)
					.build();

			ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
			consentInformation.requestConsentInfoUpdate(this, params,
					new ConsentUpdateListener(this, 0), new m_2(7));
		}catch (Exception e) {
			Reports.reportException("logGDPRException", e);
		}

		TextView aboutText1 = (TextView) findViewById(R.id.about_text_1);
		TextView version = (TextView) findViewById(R.id.app_version_txt);

		findViewById(R.id.agreeHeader).setVisibility(View.GONE);
		findViewById(R.id.gdpr).setOnClickListener(new com.applovin.impl.mediation.debugger.ui.a.m_2(this, 3));
		findViewById(R.id.termsTV).setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 2));
		findViewById(R.id.privacyTV).setOnClickListener(new com.applovin.impl.a.a.b.a.d_2(this, 5));

		// The resource name depends on the flavour check: "about_1_bt" for that flavour, "about_1"
		// otherwise.
		String mainText = HtmlUtils.getStringByName(this, HtmlUtils.isBtApp(aboutText1.getContext()) ? "about_1_bt" : "about_1");
		String aboutText = HtmlUtils.formatText(this, mainText);
		// The extra sentence is appended only if all of these hold: the app is not the bt flavour,
		// the lang resource equals "en" ignoring case, and neither the "super_lowp_mode" nor the
		// "lowp_mode" preference is set.
		if (!HtmlUtils.isBtApp(aboutText1.getContext()) && getString(R.string.lang).equalsIgnoreCase("en") && !PrefsUtil.getBoolean2(this, "super_lowp_mode", false) && !PrefsUtil.getBoolean2(this, "lowp_mode", false)) {
			aboutText += " " + getResources().getString(R.string.splash_text_lgbtq);
		}
		aboutText1.setText(aboutText);

		TextView aboutText2 = (TextView) findViewById(R.id.about_text_2);
		// Reformats the text already placed in the layout, rather than loading a new resource.
		String text = HtmlUtils.formatText(this, aboutText2.getText().toString());
		aboutText2.setText(text);

		// Appends to the layout's own label, giving the label, a space, then the version name.
		version.setText(version.getText() + " " + AppUtils.getAppVersionName(version.getContext()));

		 if (AppUtils.isLargeScreen(this)) {
			 // show the promo matching the app flavour
		    if (HtmlUtils.isBaApp(aboutText1.getContext())) {
		        findViewById(R.id.ba_about_promo).setVisibility(View.VISIBLE);
            } else if (HtmlUtils.isBtApp(aboutText1.getContext())) {
		        findViewById(R.id.bt_about_promo).setVisibility(View.VISIBLE);
            }
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			// Other items return false without calling super, so nothing else handles them here.
			return false;
		}
	}
}
