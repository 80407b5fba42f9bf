package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * "Open" in the first-run dialog: closes it and opens the live wallpaper preview (request 105).
 */
class RateDialogLauncherListener implements View.OnClickListener {

	private final MainActivity activity;

	RateDialogLauncherListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before setaslw, so the dialog is gone when the user returns from the preview.
		activity.mAlert.dismiss();
		activity.setaslw();
	}
}
