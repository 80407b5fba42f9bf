/*
 * Configures the welcome screen on top of WelcomeBaseActivity. It supplies the settings activity
 * class, the package path, a partial path string and the ad and flavor objects. initUI fills the
 * promo app lists and the per-flavor view lists.
 */
package com.norlano.lw.halloweenfly.engine;

import com.norlano.lw.halloweenfly.gle.ads.AdPlacements;
import com.norlano.ui.WelcomeBaseActivity;
import com.norlano.ui.ads.AdsHelperInterface;
import com.norlano.ui.flavor.FlavorConfigBase;
import com.norlano.ui.promo.PromoAppsHelper;

public class WelcomeActivity extends WelcomeBaseActivity {

    @Override
    protected AdsHelperInterface getAdsHelper() {
        // A new AdPlacements for the WELCOME ad screen is built on each call.
        return new AdPlacements(this, AdsHelperInterface.AdScreen.WELCOME);
    }

    @Override
    protected FlavorConfigBase getFlavorConfig() {
        return new HalloweenFlyFlavorConfig(this);
    }

    @Override
    public Class getSettingsClass(){
        return Settings.class;
    }

    @Override
    protected String getPackagePath() {
        // Uses the runtime package name rather than a fixed string.
        return getPackageName();
    }

    @Override
    public String getWSPartialPath(){return ".HalloweenFlyWS";}

    @Override
    public void initUI() {
        // Both arrays are empty, so no view ids are listed for removal in either the free or the
        // full flavor.
        mIdViewsToRemoveOnFree = new int[]{
        };

        mIdViewsToRemoveOnFull = new int[]{
        };

        // Seven promo apps for the free flavor; HALLOWEEN_WORLD appears in both lists.
        mFeaturedFreeApps = new PromoAppsHelper.AppName[]{
                PromoAppsHelper.AppName.NEW_YEAR_COUNTDOWN,
                PromoAppsHelper.AppName.NEW_YEAR_FIREWORKS,
                PromoAppsHelper.AppName.NEW_YEAR_COUNTDOWN_SNOW,
                PromoAppsHelper.AppName.HALLOWEEN_LIGHTS,
                PromoAppsHelper.AppName.ZOMBIE_DARE,
                PromoAppsHelper.AppName.HALLOWEEN_WORLD,
                PromoAppsHelper.AppName.HALLOWEEN_GREETING_CARDS
        };

        mFeaturedFullApps = new PromoAppsHelper.AppName[]{
                PromoAppsHelper.AppName.HALLOWEEN_WORLD,
                PromoAppsHelper.AppName.CHRISTMAS_COUNTDOWN_FULL,
                PromoAppsHelper.AppName.NATURE_TREE_FULL,
                PromoAppsHelper.AppName.HALLOWEEN_LIGHTS_FULL
        };

    }
}
