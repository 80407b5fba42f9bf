package com.norlano.lw.halloweenfly.lite.gle;

import com.google.android.gms.ads.AdListener;

/**
 * Events of the main screen's interstitial ad; with no ad service here none comes, so it
 * reacts to none.
 */
class InterstitialAdListener extends AdListener {

	/**
	 * The activity is not kept, because no event is handled.
	 */
	InterstitialAdListener(MainActivity activity) {
	}
}
