package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * Third "more wallpapers" row, which shows slot 1: open that app's store page.
 */
class Icon3Listener implements View.OnClickListener {

	private final MainActivity activity;

	Icon3Listener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reads slot 1 when clicked, so it opens whatever app the timer shows there now.
		activity.sendItent(activity.mMoreLWsPackageNames[activity.mCurrentLWsResources[1]]);
	}
}
