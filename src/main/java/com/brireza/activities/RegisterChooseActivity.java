/*
 * Builds the sign-up choice screen. The logo is shown at 80% of its intrinsic size, and the
 * Facebook, Google, email, back, terms and privacy buttons all share one listener that dispatches
 * on the clicked view's id. Email sign-up clears the social flags and then opens RegisterActivity.
 * Facebook and Google hand off to the fbUtilities and googleUtilities helpers from the
 * LoginActivity superclass. isLogin is overridden to return false.
 */
package com.brireza.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.Data.Session;
import com.brireza.R;
import com.brireza.helper.ApplicationConstants;
import com.brireza.helper.Utilities;

public class RegisterChooseActivity extends LoginActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.register_choose_layout);
		
		Utilities.logToBoth(this, "signup_choose");
		
		ImageView logo = (ImageView) findViewById(R.id.logo);

		Drawable d = ApplicationConstants.getDrawableResourcesByName(this, "bt_logo_hp_tall");
		// Integer math truncates after scaling by 80 and dividing by 100, so an intrinsic width of
		// 301 gives 24080 / 100 = 240.
		int width = (int) ((d.getIntrinsicWidth() * 80) / 100);
		int height = (int) ((d.getIntrinsicHeight() * 80) / 100);

		// The cast only works when the drawable is a BitmapDrawable; any other Drawable type
		// throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

		logo.setImageDrawable(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true)));
		
		Button fb = (Button) findViewById(R.id.register_fb_btn);
		Button google = (Button) findViewById(R.id.register_google_btn);
		Button email = (Button) findViewById(R.id.register_email_btn);
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		
		if (Utilities.isArabicUI(this))
		{
			// Mirrors the back arrow horizontally so it points the right way in the right-to-left
			// Arabic layout.
			backBtn.setScaleX(-1);
		}
		
		// The persisted flag defaults to false, so the email option stays visible unless the flag
		// was explicitly stored as true.
		if (Session.getPersistPrefBool(getContext(), "hide_email_reg", false))
		{
			email.setVisibility(View.GONE);
		}
		
		// A single listener instance serves all six buttons, and onClick tells them apart by view
		// id.
		RegisterChooseClickListener rccl = new RegisterChooseClickListener();
		fb.setOnClickListener(rccl);
		google.setOnClickListener(rccl);
		email.setOnClickListener(rccl);
		backBtn.setOnClickListener(rccl);
		
		Button termsBtn = ((Button) findViewById(R.id.terms_btn));
		Button privacyBtn = ((Button) findViewById(R.id.privacy_btn));
		
		// Each span is rebuilt from the button's current layout text and covers it from index 0 to
		// its full length, so the whole label is underlined without changing its wording.
		SpannableString spantext = new SpannableString(termsBtn.getText());
		spantext.setSpan(new UnderlineSpan(), 0, spantext.length(), 0);
	    termsBtn.setText(spantext);
	    spantext = new SpannableString(privacyBtn.getText());
		spantext.setSpan(new UnderlineSpan(), 0, spantext.length(), 0);
	    privacyBtn.setText(spantext);
	    
	    termsBtn.setOnClickListener(rccl);
		privacyBtn.setOnClickListener(rccl);

}
	
	private final class RegisterChooseClickListener implements View.OnClickListener, TextView.OnEditorActionListener
	{
		@Override
		public final void onClick(View v)
		{
			// Ids that match none of the branches fall through and are ignored.
			if (v.getId() == R.id.register_email_btn)
			{
				Utilities.logToBoth(RegisterChooseActivity.this, "signup_email");
				Intent intent;
				// Uses the helper Session class by its full name because the imported Session is
				// the one from com.brireza.Data. The social flags are cleared before the plain
				// email registration begins.
				com.brireza.helper.Session.clearSocialFlags(getApplicationContext());
				intent = new Intent(getApplicationContext(), RegisterActivity.class);
				intent.putExtra("is_updating", false);
				startActivity(intent);
			}
			else if (v.getId() == R.id.register_fb_btn)
			{
				Utilities.logToBoth(RegisterChooseActivity.this, "signup_fb");
				fbUtilities.loginButtonClicked(RegisterChooseActivity.this);
			}
			else if (v.getId() == R.id.register_google_btn)
			{
				Utilities.logToBoth(RegisterChooseActivity.this, "signup_google");
				googleUtilities.loginButtonClicked(RegisterChooseActivity.this);
			}
			else if (v.getId() == R.id.back_btn)
			{
				onBackPressed();
			}
			else if (v.getId() == R.id.terms_btn)
			{
				startActivity(new Intent(getApplicationContext(), TermsOfUseActivity.class));
			}
			else if (v.getId() == R.id.privacy_btn)
			{
				// Unlike the terms branch, this one builds its intent from the clicked view's
				// context instead of the application context.
				startActivity(new Intent(v.getContext(), PrivacyPolicyActivity.class));
			}

		}

		@Override
		public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// Returning false leaves the editor action unconsumed, so the default handling still
			// runs.
			return false;
		}
	}

	@Override
	protected boolean isLogin()
	{
		return false;
	}
	
}
