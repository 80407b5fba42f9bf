package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * "Never" on the rating prompt: stores nosomore so no screen asks again, then closes.
 */
class NeverListener implements View.OnClickListener {

	private final OneActivity activity;

	NeverListener(OneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// commit rather than apply, so the flag is on disk before finish closes the screen.
		activity.prefs.edit().putBoolean("nosomore", true).commit();
		activity.finish();
	}
}
