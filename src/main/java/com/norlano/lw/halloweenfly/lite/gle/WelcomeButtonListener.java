package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * "Welcome" in the first-run dialog: closes it, leaving the user on this screen.
 */
class WelcomeButtonListener implements View.OnClickListener {

	private final MainActivity activity;

	WelcomeButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only dismisses; unlike Open, it does not call setaslw.
		activity.mAlert.dismiss();
	}
}
