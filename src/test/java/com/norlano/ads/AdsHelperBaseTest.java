/*
 * Robolectric tests of the ad helper through its AdPlacements subclass. They cover how ad unit IDs
 * are joined, which codes each screen gets, that every call is harmless before initAds, and an
 * interstitial's show, close and reload. The tests share a counter of close callbacks through the
 * actions lambda.
 */
package com.norlano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norlano.lw.halloweenfly.gle.ads.AdPlacements;
import com.norlano.ui.ads.AdCode;
import com.norlano.ui.ads.AdsActionsInterface;
import com.norlano.ui.ads.AdsHelperInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperBaseTest {

  private int closes;
  /**
   * The lambda implements the interface's single abstract method, and each close the helper
   * reports adds one to closes.
   */
  private final AdsActionsInterface actions = () -> closes++;

  @Test
  public void adUnitIdJoinsTheTwoCodesWithOneSlash() {
    AdCode plain = new AdCode(AdPlacements.AdSlot.BANNER_MAIN_1, "pub-1", "2", AdsHelperInterface.AdType.BANNER);
    AdCode slashed = new AdCode(AdPlacements.AdSlot.BANNER_MAIN_1, "pub-1/", "2", AdsHelperInterface.AdType.BANNER);
    assertEquals("ca-app-pub-pub-1/2", AdsHelperBase.buildAdUnitId(plain));
    // A trailing slash on the first code is not doubled: both cases give the prefix, the first
    // code, one slash and then the second code.
    assertEquals("ca-app-pub-pub-1/2", AdsHelperBase.buildAdUnitId(slashed));
  }

  @Test
  public void eachScreenGetsItsCodes() {
    AdsHelperBase welcome = new AdPlacements(actions, AdsHelperInterface.AdScreen.WELCOME);
    // The welcome banner may get either of two codes, so the pattern accepts both 1 and 2.
    assertTrue(welcome.mBannerAdUnitId.matches("ca-app-pub-YOUR_PLACEMENT_ID_[12]/YOUR_ZONE_ID_[12]"));
    assertEquals("ca-app-pub-YOUR_PLACEMENT_ID_3/YOUR_ZONE_ID_3", welcome.mInterstitialAdUnitId);

    AdsHelperBase settings = new AdPlacements(actions, AdsHelperInterface.AdScreen.SETTINGS);
    assertEquals("ca-app-pub-YOUR_PLACEMENT_ID_4/YOUR_ZONE_ID_4", settings.mBannerAdUnitId);
    assertNull(settings.mInterstitialAdUnitId);
    // no interstitial: nothing to show, ever
    settings.initAds(RuntimeEnvironment.getApplication(), new LinearLayout(RuntimeEnvironment.getApplication()));
    // With no interstitial unit ID, the check finds nothing to show even after initAds.
    assertFalse(settings.checkInterstitialState());
  }

  @Test
  public void everyCallIsSafeBeforeInitAds() { // the full version never calls initAds
    AdsHelperBase ads = new AdPlacements(actions, AdsHelperInterface.AdScreen.WELCOME);
    ads.prepareInterstital();
    assertFalse(ads.checkInterstitialState());
    ads.resumeBanner();
    ads.pauseBanner();
    ads.destroyBanner();
    assertEquals("", ads.getGooglePlayTrackTrail());
  }

  /** An interstitial that has loaded, until it is shown. */
  static class LoadedInterstitial extends InterstitialAd {
    boolean loaded = true;
    int loads;

    LoadedInterstitial() {
      super(RuntimeEnvironment.getApplication());
    }

    @Override
    public boolean isLoaded() {
      return loaded;
    }

    @Override
    public void show() {
      loaded = false;
    }

    @Override
    public void loadAd(AdRequest request) {
      loads++;
    }
  }

  @Test
  public void loadedInterstitialIsShownAndOneCloseFollows() {
    AdsHelperBase ads = new AdPlacements(actions, AdsHelperInterface.AdScreen.WELCOME);
    ads.initAds(RuntimeEnvironment.getApplication(), new LinearLayout(RuntimeEnvironment.getApplication()));
    LoadedInterstitial interstitial = new LoadedInterstitial();
    // The fake is set after initAds so it takes the place of whatever initAds put there.
    ads.mInterstitialAd = interstitial;

    // A loaded ad makes the check return true and calls show, which clears loaded; no close is
    // counted until the listener's onAdClosed runs.
    assertTrue(ads.checkInterstitialState());
    assertFalse(interstitial.loaded);
    assertEquals(0, closes);
    ads.mInterstitialListener.onAdClosed();
    assertEquals(1, closes);

    // the replayed action's check finds nothing loaded: it goes on, and the next ad loads
    assertFalse(ads.checkInterstitialState());
    // By this point exactly one load has reached the fake, counted by its loadAd.
    assertEquals(1, interstitial.loads);
  }
}
