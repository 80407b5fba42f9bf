package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * "Maybe later" on the rating prompt: closes it and stores nothing, so it can come again.
 */
class MaybeLaterListener implements View.OnClickListener {

	private final OneActivity activity;

	MaybeLaterListener(OneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing is written, so RateDialogRunnable can open the prompt again later.
		activity.finish();
	}
}
