// Stand-in for Google Play services' ads SDK (not served on Maven Central): a full-screen ad that never loads,
// since no ad service is present. The old code calls it by its obfuscated member names.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
    }

    /** setAdListener: no ad ever loads or closes, so there is nothing to tell it. */
    public void a(AdListener adListener) {
    }

    /** loadAd: nothing loads here. */
    public void a(AdRequest request) {
    }

    /** isLoaded: never, here. */
    public boolean a() {
        return false;
    }

    /** show: nothing to show. */
    public void b() {
    }
}
