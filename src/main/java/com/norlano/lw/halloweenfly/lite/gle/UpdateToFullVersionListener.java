package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * Full version image and row: open the full version's store page.
 */
class UpdateToFullVersionListener implements View.OnClickListener {

	private final MainActivity activity;

	UpdateToFullVersionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendItent(MainActivity.FULL_PACKAGE_NAME);
	}
}
