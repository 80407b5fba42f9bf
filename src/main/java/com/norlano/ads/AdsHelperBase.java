package com.norlano.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norlano.ui.ads.AdCode;
import com.norlano.ui.ads.AdsActionsInterface;
import com.norlano.ui.ads.AdsHelperInterface;

/**
 * AdMob banner and interstitial of a screen, from the codes a subclass hands to setAdCodes.
 * Every call is safe before initAds, which only the free version makes.
 */
public class AdsHelperBase implements AdsHelperInterface {

    AdsActionsInterface mActions;
    String mBannerAdUnitId;
    String mInterstitialAdUnitId;
    AdView mAdView;
    InterstitialAd mInterstitialAd;

    // A shown interstitial ends with one onAdClosed; the screen then replays its deferred action.
    final AdListener mInterstitialListener = new AdListener() {
        @Override
        public void onAdClosed() {
            mActions.onInterstitialClosed();
        }
    };

    /**
     * testMode (false at every call) would ask the SDK for test ads.
     */
    public AdsHelperBase(AdsActionsInterface actions, boolean testMode) {
        mActions = actions;
    }

    /**
     * A BANNER code becomes the banner, an INTERSTITIAL code the interstitial.
     */
    protected void setAdCodes(AdCode[] adCodes) {
        for (AdCode adCode : adCodes) {
            // Codes of other types are skipped, and a later code of the same type replaces an
            // earlier one. An empty array leaves both ids null, so initAds builds nothing.
            if (adCode.mAdType == AdType.BANNER)
                mBannerAdUnitId = buildAdUnitId(adCode);
            else if (adCode.mAdType == AdType.INTERSTITIAL)
                mInterstitialAdUnitId = buildAdUnitId(adCode);
        }
    }

    /**
     * "ca-app-pub-" + publisher + "/" + slot; a first code that already holds the "/" gets none.
     */
    static String buildAdUnitId(AdCode adCode) {
        // With invented codes: "1234" and "5678" give "ca-app-pub-1234/5678", and "1234/5678" with
        // an empty second code gives the same id.
        return "ca-app-pub-" + adCode.mAdsCode1 + (adCode.mAdsCode1.contains("/") ? "" : "/") + adCode.mAdsCode2;
    }

    @Override
    public void initAds(Context activityContext, LinearLayout mainLayout) {
        if (mBannerAdUnitId != null) {
            mAdView = new AdView(activityContext);
            // The unit id and the size have to be set before loadAd.
            mAdView.setAdUnitId(mBannerAdUnitId);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mainLayout.addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
        }
        if (mInterstitialAdUnitId != null) {
            mInterstitialAd = new InterstitialAd(activityContext);
            mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
            // The listener is set before the first load, so the close of any shown interstitial
            // reaches mActions.
            mInterstitialAd.setAdListener(mInterstitialListener);
            prepareInterstital();
        }
    }

    @Override
    public void resumeBanner() {
        if (mAdView != null)
            mAdView.resume();
    }

    @Override
    public void pauseBanner() {
        if (mAdView != null)
            mAdView.pause();
    }

    @Override
    public void destroyBanner() {
        if (mAdView != null)
            mAdView.destroy();
    }

    /**
     * Starts loading an interstitial unless one is ready.
     */
    @Override
    public void prepareInterstital() {
        // mInterstitialAd stays null before initAds or without an INTERSTITIAL code, and then this
        // does nothing.
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded())
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loaded interstitial and answers true, else starts a load and answers false.
     */
    @Override
    public boolean checkInterstitialState() {
        if (showInterstitial())
            return true;
        // Nothing was ready, so a load starts and a later call may find one.
        prepareInterstital();
        return false;
    }

    @Override
    public boolean showInterstitial() {
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded())
            return false;
        mInterstitialAd.show();
        return true;
    }

    @Override
    public String getGooglePlayTrackTrail() {
        return "";
    }
}
