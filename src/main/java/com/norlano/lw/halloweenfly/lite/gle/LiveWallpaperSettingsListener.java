/*
 * Click handler kept by MainActivity that starts the Settings activity on top of it, using that
 * activity as the intent's context.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import android.content.Intent;
import android.view.View;

/**
 * Settings rows: open the lite settings screen.
 */
class LiveWallpaperSettingsListener implements View.OnClickListener {

	private final MainActivity activity;

	LiveWallpaperSettingsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Settings.class));
	}
}
