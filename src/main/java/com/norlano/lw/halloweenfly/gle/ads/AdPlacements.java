/*
 * Keeps a static table of four ad codes, one per slot, and on construction picks which of them a
 * screen uses. The welcome screen gets one of the two main banners at random plus the main
 * interstitial, and every other screen gets the settings banner and no interstitial. The chosen
 * slots go through getAdCodesSubarrayFromArray into the base class's setAdCodes.
 */
package com.norlano.lw.halloweenfly.gle.ads;

import com.norlano.ui.ads.AdCode;
import com.norlano.ui.ads.AdsActionsInterface;
import com.norlano.ui.ads.AdsHelperInterface;

/**
 * Assigns the ad codes used on each screen.
 */
public class AdPlacements extends com.norlano.ads.AdsHelperBase {
    public enum AdSlot {
        BANNER_MAIN_1,
        BANNER_MAIN_2,
        INTERSTITIAL_MAIN,
        BANNER_SETTINGS;
    }

    public static final AdCode[] AD_CODES = new AdCode[4];

    static {
        int ix = 0;
        AD_CODES[ix++] = new AdCode(AdSlot.BANNER_MAIN_1, "YOUR_PLACEMENT_ID_1", "YOUR_ZONE_ID_1", AdsHelperInterface.AdType.BANNER);
        AD_CODES[ix++] = new AdCode(AdSlot.BANNER_MAIN_2, "YOUR_PLACEMENT_ID_2", "YOUR_ZONE_ID_2", AdsHelperInterface.AdType.BANNER);
        AD_CODES[ix++] = new AdCode(AdSlot.INTERSTITIAL_MAIN, "YOUR_PLACEMENT_ID_3", "YOUR_ZONE_ID_3", AdsHelperInterface.AdType.INTERSTITIAL);
        AD_CODES[ix++] = new AdCode(AdSlot.BANNER_SETTINGS, "YOUR_PLACEMENT_ID_4", "YOUR_ZONE_ID_4", AdsHelperInterface.AdType.BANNER);
    }

    /**
     * Picks the ad codes shown on the given screen.
     */
    public AdPlacements(AdsActionsInterface actions, AdsHelperInterface.AdScreen screen) {
        super(actions, false);
        AdSlot bannerSlot = null, interstitialSlot = null;

        if (screen == AdsHelperInterface.AdScreen.WELCOME) {
            // Math.random() is in [0,1), so each main banner is picked about half the time, and
            // exactly 0.5 falls to BANNER_MAIN_2.
            bannerSlot = Math.random() > 0.5 ? AdSlot.BANNER_MAIN_1 : AdSlot.BANNER_MAIN_2;
            interstitialSlot = AdSlot.INTERSTITIAL_MAIN;
        } else {
            bannerSlot = AdSlot.BANNER_SETTINGS;
            interstitialSlot = null;
        }

        setAdCodes(AdCode.getAdCodesSubarrayFromArray(AD_CODES, new AdSlot[]{bannerSlot, interstitialSlot}));
    }
}
