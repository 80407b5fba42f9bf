package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * "Rate" on the rating prompt: stores nosomore and opens the store page; the prompt closes
 * when the store returns (request 95).
 */
class RateListener implements View.OnClickListener {

	private final OneActivity activity;

	RateListener(OneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stored before leaving for the store, so no screen asks again even if the user backs out
		// without rating.
		activity.prefs.edit().putBoolean("nosomore", true).commit();
		activity.openMarketForRating();
	}
}
