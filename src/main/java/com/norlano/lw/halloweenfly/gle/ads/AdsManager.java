/*
 * Picks the ad units the shared ad helper loads for a given screen. A static table maps each
 * placement to two unit ID strings and an ad type. The constructor chooses one banner placement
 * and, for the welcome screen only, an interstitial placement, then passes the matching table
 * entries to setAdCodes.
 */
package com.norlano.lw.halloweenfly.gle.ads;

import com.norlano.ads.AdsHelper;
import com.norlano.ui.ads.AdCode;
import com.norlano.ui.ads.AdsActionsInterface;
import com.norlano.ui.ads.AdsHelperInterface;

public class AdsManager extends AdsHelper {

    public enum AdPlacement {
        BANNER_MAIN_1,
        BANNER_MAIN_2,
        INTERSTITIAL_MAIN,
        BANNER_SETTINGS
    }

    /**
     * The constructor filters this table by placement. Three entries are adaptive banners and one
     * is an interstitial.
     */
    public static final AdCode[] AD_CODES = {
            new AdCode(AdPlacement.BANNER_MAIN_1, "AD_UNIT_ID_BANNER_MAIN_1", "ALT_AD_UNIT_ID_BANNER_MAIN_1", AdsHelperInterface.AdType.BANNER_ADAPTIVE),
            new AdCode(AdPlacement.BANNER_MAIN_2, "AD_UNIT_ID_BANNER_MAIN_2", "ALT_AD_UNIT_ID_BANNER_MAIN_2", AdsHelperInterface.AdType.BANNER_ADAPTIVE),
            new AdCode(AdPlacement.INTERSTITIAL_MAIN, "AD_UNIT_ID_INTERSTITIAL_MAIN", "ALT_AD_UNIT_ID_INTERSTITIAL_MAIN", AdsHelperInterface.AdType.INTERSTITIAL),
            new AdCode(AdPlacement.BANNER_SETTINGS, "AD_UNIT_ID_BANNER_SETTINGS", "ALT_AD_UNIT_ID_BANNER_SETTINGS", AdsHelperInterface.AdType.BANNER_ADAPTIVE)
    };

    public AdsManager(AdsActionsInterface actions, AdsHelperInterface.AdScreen adScreen) {
        super(actions, false);

        AdPlacement bannerAdPlacement;
        AdPlacement interstitialAdPlacement;

        if (adScreen == AdsHelperInterface.AdScreen.WELCOME) {
            // Math.random() returns a value in [0, 1), so 0.73 picks BANNER_MAIN_1 and 0.5 or less
            // picks BANNER_MAIN_2, splitting roughly evenly.
            bannerAdPlacement = (Math.random() > 0.5) ? AdPlacement.BANNER_MAIN_1 : AdPlacement.BANNER_MAIN_2;
            interstitialAdPlacement = AdPlacement.INTERSTITIAL_MAIN;
        } else {
            bannerAdPlacement = AdPlacement.BANNER_SETTINGS;
            // Screens other than the welcome screen get no interstitial placement.
            interstitialAdPlacement = null;
        }

        setAdCodes(
                AdCode.getAdCodesSubarrayFromArray(AD_CODES, new AdPlacement[] { bannerAdPlacement, interstitialAdPlacement })
        );
    }
}
