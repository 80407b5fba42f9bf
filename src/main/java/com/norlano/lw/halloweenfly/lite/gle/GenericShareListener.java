package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * Share row when neither Facebook nor WhatsApp is installed: the system chooser.
 */
class GenericShareListener implements View.OnClickListener {

	private final MainActivity activity;

	GenericShareListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Forwards the click; MainActivity.share builds the chooser.
		activity.share();
	}
}
