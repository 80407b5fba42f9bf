package com.norlano.lw.halloweenfly.lite.gle;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

/**
 * +1 button: opens the +1 page for request 135, whose result onActivityResult handles; if it
 * cannot open, the rating prompt is raised for the next onResume instead.
 */
class PlusOneCallback implements PlusOneButton.OnPlusOneClickListener {

	private final MainActivity activity;

	PlusOneCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlusOneClick(Intent intent) {
		try {
			activity.startActivityForResult(intent, MainActivity.PLUS_ONE_REQUEST_CODE);
		} catch (Exception e) {
			// Any failure to start, such as no activity for the intent, ends here instead of
			// crashing the click.
			activity.mPlusOneIsCLicked = true;
		}
	}
}
