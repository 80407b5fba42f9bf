package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * Share row when WhatsApp is installed: sends the store link straight to it.
 */
class WhatsappShareListener implements View.OnClickListener {

	private final MainActivity activity;

	WhatsappShareListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.whatsappShare();
	}
}
