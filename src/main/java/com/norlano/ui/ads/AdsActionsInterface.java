/*
 * Callback for code that must react once an interstitial ad closes.
 */
package com.norlano.ui.ads;

public interface AdsActionsInterface {
    public void onInterstitialClosed();
}
