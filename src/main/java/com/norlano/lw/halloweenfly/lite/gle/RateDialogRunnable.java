package com.norlano.lw.halloweenfly.lite.gle;

import android.content.Intent;

/**
 * Opens a rating prompt that onResume queued while another wallpaper is set, unless the user
 * chose never to be asked.
 */
class RateDialogRunnable implements Runnable {

	private final MainActivity activity;

	RateDialogRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Read when the runnable runs, not when it is queued, so a later Never or Rate still stops
		// it.
		if (!activity.mPrefs.getBoolean("nosomore", false)) {
			Intent i = new Intent(activity, OneActivity.class);
			i.putExtra("dialogTheme", true);
			activity.startActivity(i);
		}
	}
}
