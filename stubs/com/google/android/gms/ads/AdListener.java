// Stand-in for Google Play services' ads SDK (not served on Maven Central): the ad events listener.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the SDK's listener has other ad callbacks too.
 */
public abstract class AdListener {

    /** The shown ad was closed. */
    public void onAdClosed() {
    }
}
