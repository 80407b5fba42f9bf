/*
 * Drives the lite Settings preference screen: rows are tapped through onPreferenceTreeClick and
 * each started intent is checked, the featured category is read across resumes, and the rating
 * prompt is counted. Settings keeps its resume count and prompt state in static fields, which are
 * zeroed before each build. Only one of the four featured rows sits in its category at a time.
 * mFeaturedAppsPreferences holds all four, and row() searches it first so a hidden one can still
 * be tapped.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  private static final String MARKET = "market://details?id=";
  /**
   * On showing n, counting the first as 0, the category holds FEATURED[n % 4], so the fifth
   * showing is key_fireworks again.
   */
  private static final String[] FEATURED =
      {"key_fireworks", "key_halloweenlights", "key_zombiedare", "key_bhw"};

  private ActivityController<Settings> controller;
  private Settings activity;

  @Before
  public void start() {
    // Static fields carry over between screens; without zeroing, an earlier test would shift when
    // the prompt appears.
    Settings.mResumeCount = 0;
    Settings.showonedialog = 0;
    controller = Robolectric.buildActivity(Settings.class).setup();
    activity = controller.get();
  }

  /** The latest intent the screen started; the others are dropped. */
  private Intent started() {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    shadowOf(activity).clearNextStartedActivities();
    return intent;
  }

  /** A row as the list shows it: the featured rows not shown are found among the four. */
  private Preference row(String key) {
    for (Preference featured : activity.mFeaturedAppsPreferences) {
      if (featured.getKey().equals(key)) {
        return featured;
      }
    }
    return activity.findPreference(key);
  }

  private Intent tap(String key) {
    // Calls the click handler directly with the screen as parent, so a row taken out of the list
    // is handled the same as a shown one.
    activity.onPreferenceTreeClick(activity.getPreferenceScreen(), row(key));
    return started();
  }

  @Test
  public void rowsOpenTheirStorePagesAndSites() {
    String[][] pages = {
        {"pref_key_morelws", "http://www.wallpaperstudio.example/apps"},
        {"visitus", "http://www.wallpaperstudio.example/apps"},
        {"key_bcc", MARKET + "com.norlano.lw.clockdown.gle"},
        {"key_bhl", MARKET + "com.norlano.livewallpaper.halloweenworldii"},
        {"key_bhw", MARKET + "com.norlano.livewallpaper.halloweenworlds"},
        {"key_blove", MARKET + "com.norlano.lw.valentines.gle"},
        {"key_bsm", MARKET + "com.norlano.lw.santami.hd.gle"},
        {"key_bchriscount", MARKET + "com.norlano.lw.clockdown.lite.gle"},
        {"key_xmascountdown", MARKET + "com.norlano.lw.clockdown.lite.gle"},
        {"key_fireworks", MARKET + "com.norlano.lw.newyears.lite"},
        {"key_zombiedare", MARKET + "com.norlano.game.halloweenminigames"},
        {"key_halloweenlights", MARKET + "com.norlano.livewallpaper.trial.halloweenworldii"},
        {"key_bphw_full", MARKET + "com.norlano.lw.halloweenfly.gle"},
    };
    for (String[] page : pages) {
      Intent intent = tap(page[0]);
      // The key is the message, so a failure names the row.
      assertEquals(page[0], Intent.ACTION_VIEW, intent.getAction());
      assertEquals(page[0], page[1], intent.getDataString());
    }
  }

  @Test
  public void shareSupportAndWelcomeRows() {
    Intent share = tap("key_share");
    assertEquals("Share via", share.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
    // endsWith, since the share text may hold more before the link.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
        .endsWith("https://market.android.com/details?id=com.norlano.lw.halloweenfly.lite.gle"));

    Intent support = tap("key_support");
    assertEquals("Send support email", support.getStringExtra(Intent.EXTRA_TITLE));
    Intent mail = support.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Apps Support - Wallpaper Studio <appssupport@wallpaperstudio.example>",
        mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

    // The welcome row opens the main screen of this package.
    assertEquals(MainActivity.class.getName(), tap("key_welcome").getComponent().getClassName());
  }

  @Test
  public void fullVersionBannerOpensTheFullVersionPage() {
    // The full version banner is a view in the screen's layout, not a preference, so it is clicked
    // directly.
    activity.findViewById(R.id.relativeLayoutFull).performClick();
    assertEquals(MARKET + "com.norlano.lw.halloweenfly.gle", started().getDataString());
  }

  @Test
  public void eachResumeShowsTheNextFeaturedApp() {
    PreferenceCategory category = (PreferenceCategory) activity.findPreference("pref_cat_morelws");
    for (int resume = 0; resume < 5; resume++) {
      for (String key : FEATURED) {
        // Resume 4 wraps round to key_fireworks, which checks the rotation after all four.
        boolean shown = key.equals(FEATURED[resume % 4]);
        assertEquals(key + " on resume " + resume, shown, category.findPreference(key) != null);
      }
      controller.pause().resume();
    }
  }

  @Test
  public void trueColorChangeShowsTheRestartAlert() {
    ((CheckBoxPreference) activity.findPreference("pref_true_color")).setChecked(true);
    AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(alert.isShowing());
    assertEquals("True color changed", shadowOf(alert).getTitle().toString());
  }

  @Test
  public void ratingPromptOnEveryFifthResumeWithOurWallpaperAfterAPreview() throws Exception {
    WallpaperSession.setOurWallpaper();
    // Our wallpaper is current and a preview has run before the loop starts.
    activity.mSPref.edit().putBoolean("pref_previewislaunched", true).commit();
    for (int resume = 0; resume < 5; resume++) {
      controller.pause().resume();
      Intent prompt = started();
      // Only the third pause and resume of the loop starts the prompt; the two after it start
      // nothing.
      assertEquals("resume " + resume, resume == 2, prompt != null);
      if (prompt != null) {
        assertEquals(OneActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(3, Settings.mResumeCount); // the resume that opens the prompt is not counted
      }
    }

    activity.mSPref.edit().putBoolean("nosomore", true).commit();
    // Even with showonedialog set to 2 by hand, nosomore keeps the prompt from starting.
    Settings.showonedialog = 2;
    controller.pause().resume();
    assertNull(started());
  }

  @Test
  public void followIconsOpenTheNetworkPages() {
    Preference follow = activity.findPreference("key_follow");
    // getView inflates the follow row so its icons can be clicked; their ids are looked up by name
    // at run time.
    View row = follow.getView(null, activity.getListView());
    String[][] pages = {
        {"imageViewGoogle", "https://plus.google.com/"},
        {"imageViewFacebook", "https://www.facebook.com/"},
        {"imageViewTwitter", "https://twitter.com/"},
    };
    for (String[] page : pages) {
      row.findViewById(activity.getResources().getIdentifier(page[0], "id", activity.getPackageName()))
          .performClick();
      assertEquals(page[1], started().getDataString());
    }
  }
}
