package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * Featured image and row: open the store page of the app whose banner onResume shows.
 */
class UpdateToFeaturedListener implements View.OnClickListener {

	private final MainActivity activity;

	UpdateToFeaturedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reads mResumeCount when clicked; % 3 cycles through the first three featured packages.
		activity.sendItent(MainActivity.FEATURED_PACKAGES[MainActivity.mResumeCount % 3]);
	}
}
