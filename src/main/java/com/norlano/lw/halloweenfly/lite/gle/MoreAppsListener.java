package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * "More" row: open the page of all the apps.
 */
class MoreAppsListener implements View.OnClickListener {

	private final MainActivity activity;

	MoreAppsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewAll();
	}
}
