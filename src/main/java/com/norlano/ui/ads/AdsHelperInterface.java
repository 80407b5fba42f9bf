/*
 * Contract for an ad helper: set up ads in an activity's layout, drive a banner through resume,
 * pause and destroy, and prepare, check and show an interstitial.
 */
package com.norlano.ui.ads;

import android.content.Context;
import android.widget.LinearLayout;

public interface AdsHelperInterface {
    enum AdScreen { WELCOME, SETTINGS }
    enum AdType {BANNER, INTERSTITIAL}

    public void initAds(Context ActivityContext, LinearLayout mainLayout);
    public void resumeBanner();
    public void pauseBanner();
    public void destroyBanner();
    public void prepareInterstital();
    public boolean checkInterstitialState();
    public boolean showInterstitial();

    public String getGooglePlayTrackTrail();
}
