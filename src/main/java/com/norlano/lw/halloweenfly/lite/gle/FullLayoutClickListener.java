package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * Full version banner of the settings screen: open the full version's store page.
 */
class FullLayoutClickListener implements View.OnClickListener {

	private final Settings activity;

	FullLayoutClickListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the store page of MainActivity.FULL_PACKAGE_NAME; the second argument belongs to
		// sendItent.
		activity.sendItent(MainActivity.FULL_PACKAGE_NAME, false);
	}
}
