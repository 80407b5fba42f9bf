// Stand-in for Google Play services' ads SDK (not served on Maven Central): a full-screen ad that never loads,
// since no ad service is present.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad ever loads or closes, so there is nothing to tell it. */
    public void setAdListener(AdListener adListener) {
    }

    /** Nothing loads here. */
    public void loadAd(AdRequest request) {
    }

    /** Never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show. */
    public void show() {
    }
}
