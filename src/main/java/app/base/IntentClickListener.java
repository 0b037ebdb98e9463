/*
 * Click listener that starts a prebuilt intent from its LoginResultActivity; the login error
 * dialog uses it for its appeal button.
 */
package app.base;

import android.content.Intent;
import android.view.View;

public final class IntentClickListener implements View.OnClickListener {
	public final LoginResultActivity activity;
	public final Intent intent;

	public IntentClickListener(LoginResultActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(intent);
	}
}
