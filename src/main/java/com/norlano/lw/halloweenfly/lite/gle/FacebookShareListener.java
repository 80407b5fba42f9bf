package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * Share row when a Facebook app is installed: sends the store link straight to it.
 */
class FacebookShareListener implements View.OnClickListener {

	private final MainActivity activity;

	FacebookShareListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Forwards the click; MainActivity.facebookShare does the work.
		activity.facebookShare();
	}
}
