package com.norlano.lw.halloweenfly.lite.gle;

import android.view.View;

/**
 * "Set us" row: opens the live wallpaper preview (request 105).
 */
class SetLiveWallpaperClickListener implements View.OnClickListener {

	private final MainActivity activity;

	SetLiveWallpaperClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same action as Open in the first-run dialog, with no dialog to dismiss.
		activity.setaslw();
	}
}
