package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * First "more wallpapers" row, which shows slot 2: open that app's store page.
 */
class Icon1Listener implements View.OnClickListener {

	private final MainActivity activity;

	Icon1Listener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendItent(activity.mMoreLWsPackageNames[activity.mCurrentLWsResources[2]]);
	}
}
