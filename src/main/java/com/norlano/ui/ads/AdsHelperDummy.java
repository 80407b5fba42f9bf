/*
 * Meets the ad helper contract with no ad behaviour: each lifecycle call does nothing and both
 * interstitial queries return false, so callers never see an interstitial ready or shown.
 */
package com.norlano.ui.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdsHelperDummy implements AdsHelperInterface {
    String mGooglePlayTrackTrail = "";

    @Override
    public void initAds(Context ActivityContext, LinearLayout mainLayout) {

    }

    @Override
    public void resumeBanner() {

    }

    @Override
    public void pauseBanner() {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void prepareInterstital() {

    }

    @Override
    public boolean checkInterstitialState() {
        return false;
    }

    @Override
    public boolean showInterstitial() {
        return false;
    }

    @Override
    public String getGooglePlayTrackTrail() {
        return mGooglePlayTrackTrail;
    }

    /**
     * Replaces the trail string that getGooglePlayTrackTrail returns.
     */
    public void setGooglePlayTrackTrail(String mGooglePlayTrackTrail) {
        this.mGooglePlayTrackTrail = mGooglePlayTrackTrail;
    }
}
