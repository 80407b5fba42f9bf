package com.norlano.lw.halloweenfly.lite.gle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Twitter icon of the follow-us row: opens the Twitter page in a browser.
 */
class TwitterFollowListener implements View.OnClickListener {

	private final PreferenceFollow preference;

	TwitterFollowListener(PreferenceFollow preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		// Any app that claims this https link may open it, not only a browser.
		preference.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/")));
	}
}
