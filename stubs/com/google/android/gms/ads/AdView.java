// Stand-in for Google Play services' ads SDK (not served on Maven Central): a banner view that stays empty,
// since no ad service is present. Both the plain and the old (obfuscated) member names are called.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** loadAd: no ad service here, so nothing is shown. */
    public void loadAd(AdRequest request) {
    }

    /** The old name for {@link #loadAd}. */
    public void a(AdRequest request) {
        loadAd(request);
    }

    /** destroy */
    public void a() {
    }

    /** pause */
    public void b() {
    }

    /** resume */
    public void c() {
    }
}
