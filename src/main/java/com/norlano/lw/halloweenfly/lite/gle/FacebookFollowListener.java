package com.norlano.lw.halloweenfly.lite.gle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Facebook icon of the follow-us row: opens the Facebook page in a browser.
 */
class FacebookFollowListener implements View.OnClickListener {

	private final PreferenceFollow preference;

	FacebookFollowListener(PreferenceFollow preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		// With no app to view the link, startActivity throws ActivityNotFoundException.
		preference.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/")));
	}
}
