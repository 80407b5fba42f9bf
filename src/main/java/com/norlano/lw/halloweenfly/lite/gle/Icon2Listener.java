package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * Second "more wallpapers" row, which shows slot 0: open that app's store page.
 */
class Icon2Listener implements View.OnClickListener {

	private final MainActivity activity;

	Icon2Listener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendItent(activity.mMoreLWsPackageNames[activity.mCurrentLWsResources[0]]);
	}
}
