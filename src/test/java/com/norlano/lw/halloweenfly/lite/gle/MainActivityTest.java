/*
 * Drives the lite app's main screen under Robolectric: each test builds the activity, clicks its
 * views and takes the intents it started from the shadow activity through started(). The screen
 * keeps resume and interstitial counters in static fields and flags such as launchinstalldialog,
 * nosomore and plusone in its preferences. For that reason the counters are zeroed before each
 * test and the screen is paused and stopped after it. A return from the preview or the +1 page is
 * played as pause, result, resume, because the screen decides on resume whether to start the
 * rating prompt in OneActivity.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static final String MARKET = "market://details?id=";

  /**
   * Used to add share targets and installed packages; tests rebuild the screen after adding them.
   */
  private final ShadowPackageManager packages =
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void resetCounters() {
    // Static counters outlive a single activity, so a value left by an earlier test would shift
    // when the rating prompt appears.
    MainActivity.mInterstitialShowsCount = 0;
    MainActivity.mResumeCount = 0;
  }

  /** Stops the screen, which cancels its Timer. */
  @After
  public void stop() {
    // stop() is also called from start() and can run when no screen was built, hence the null
    // check.
    if (controller != null) {
      controller.pause().stop();
      controller = null;
    }
  }

  private void start() {
    stop();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  /** The latest intent the screen started; the others are dropped. */
  private Intent started() {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    // After clearing, a later call returns null unless the screen starts something new, which the
    // prompt checks rely on.
    shadowOf(activity).clearNextStartedActivities();
    return intent;
  }

  private void assertClickOpens(int id, String uri) {
    activity.findViewById(id).performClick();
    Intent intent = started();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(uri, intent.getDataString());
  }

  private void assertPreviewOpened() {
    // peek leaves the intent in place so started() can still take it; the preview is started for a
    // result with request code 105.
    assertEquals(105, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
    Intent preview = started();
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
    assertEquals(new ComponentName(activity, activity.getPackageName() + ".HalloweenFlyWS"),
        preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
  }

  /**
   * Registers an activity that takes ACTION_SEND of text/plain in the default category, as an
   * app's share screen would.
   */
  private void addShareTarget(String packageName, String className) throws Exception {
    ComponentName target = new ComponentName(packageName, className);
    packages.addActivityIfNotPresent(target);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    packages.addIntentFilterForActivity(target, filter);
  }

  @Test
  public void firstRunDialogOpensThePreviewOrStaysOnTheScreen() {
    start();
    assertFalse(activity.mPrefs.getBoolean("launchinstalldialog", true));
    assertTrue(activity.mAlert.isShowing());

    // The welcome button only closes the dialog; the open button of the same dialog, shown again
    // with id 0, starts the preview.
    activity.mAlert.findViewById(R.id.buttonWelcome).performClick();
    assertFalse(activity.mAlert.isShowing());
    assertNull(started());

    activity.showDialog(0);
    activity.mAlert.findViewById(R.id.buttonOpen).performClick();
    assertFalse(activity.mAlert.isShowing());
    assertPreviewOpened();
  }

  @Test
  public void everyFourthReturnFromThePreviewOpensTheRatingPrompt() {
    start();
    // Returns 1 to 8: the fourth opens the prompt, and nosomore is set before the fifth, so the
    // eighth, the next fourth, opens nothing.
    for (int i = 1; i <= 8; i++) {
      if (i == 5) {
        activity.mPrefs.edit().putBoolean("nosomore", true).commit();
      }
      activity.findViewById(R.id.linearLayoutSetUs).performClick();
      // The preview intent is kept to deliver its result; pausing before and resuming after is the
      // order Android uses when the preview returns.
      Intent preview = shadowOf(activity).peekNextStartedActivityForResult().intent;
      assertPreviewOpened();
      controller.pause();
      shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
      controller.resume();
      // Without our wallpaper set, the prompt is posted on the main looper, so 100 ms of idling
      // must pass before it is started.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

      Intent prompt = started();
      assertEquals("return " + i, i == 4, prompt != null);
      if (prompt != null) {
        assertEquals(OneActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(prompt.getBooleanExtra("dialogTheme", false));
      }
    }
  }

  @Test
  public void withOurWallpaperSetTheFourthReturnOpensTheRatingPromptAtOnce() throws Exception {
    // With our wallpaper as the current one, the prompt is started during resume itself, so this
    // test never idles the looper.
    WallpaperSession.setOurWallpaper();
    start();
    for (int i = 1; i <= 4; i++) {
      activity.findViewById(R.id.linearLayoutSetUs).performClick();
      Intent preview = started();
      controller.pause();
      shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
      controller.resume();
      assertEquals("return " + i, i == 4, started() != null);
    }
  }

  @Test
  public void shareGoesToFacebookThenWhatsappElseTheChooser() throws Exception {
    start();
    // With no share target installed, the screen falls back to the chooser around a plain
    // ACTION_SEND.
    activity.findViewById(R.id.linearLayoutShare).performClick();
    Intent chooser = started();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.norlano.lw.halloweenfly.lite.gle",
        send.getStringExtra(Intent.EXTRA_TEXT));

    // With one known target installed, the share goes to it directly; adding the second one later
    // shows that it is preferred over the first.
    addShareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
    start();
    activity.findViewById(R.id.linearLayoutShare).performClick();
    assertEquals("com.whatsapp.ContactPicker", started().getComponent().getClassName());

    addShareTarget("com.facebook.katana", "com.facebook.composer.ShareActivity");
    start();
    activity.findViewById(R.id.linearLayoutShare).performClick();
    send = started();
    assertEquals("com.facebook.composer.ShareActivity", send.getComponent().getClassName());
    assertEquals(Intent.ACTION_SEND, send.getAction());
  }

  @Test
  public void settingsRowsOpenTheLiteSettings() {
    start();
    for (int id : new int[] {R.id.linearLayoutSettings, R.id.linearLayoutAction1,
        R.id.linearLayoutAction2, R.id.linearLayoutAction3}) {
      activity.findViewById(id).performClick();
      assertEquals(Settings.class.getName(), started().getComponent().getClassName());
    }
  }

  @Test
  public void fullVersionFeaturedAndMoreAppsOpenTheirPages() {
    start();
    assertClickOpens(R.id.imageViewFull, MARKET + "com.norlano.lw.halloweenfly.gle");
    assertClickOpens(R.id.linearLayoutFull, MARKET + "com.norlano.lw.halloweenfly.gle");
    assertEquals("FREE - Christmas countdown with a colorful tree and snowfall of lights!",
        activity.mTextViewFeatured.getText().toString());
    assertClickOpens(R.id.imageViewFeatured, MARKET + "com.norlano.lw.clockdown.lite.gle");
    assertClickOpens(R.id.linearLayoutFeatured, MARKET + "com.norlano.lw.clockdown.lite.gle");
    assertClickOpens(R.id.linearLayoutMore, "http://www.sampleapps.example/apps");
    // each showing moves the featured banner on, and its click opens the app it shows
    controller.pause().resume();
    assertEquals("FREE - Fireworks for your Holidays", activity.mTextViewFeatured.getText().toString());
    assertClickOpens(R.id.imageViewFeatured, MARKET + "com.norlano.lw.newyears.lite");
  }

  @Test
  public void moreWallpapersRowsRotateWithoutRepeatsAndOpenTheAppShown() {
    start();
    // Stopping cancels the Timer, so TimerMethod runs only when called here, on state the test
    // sets.
    stop();
    activity.mCurrentLWsResources = new int[] {0, 1, 2};
    // The 0.05 timers in slots 0 and 1 run out on this tick while slot 2 at 3 does not; each tick
    // takes 0.1 off, so slot 2 ends at 2.9.
    activity.mMoreLWsTimers = new float[] {0.05f, 0.05f, 3f};
    activity.TimerMethod();

    // slot 0 (row 2) skips the apps of slots 1 and 2; slot 1 (row 3) then skips 2 and 3
    assertEquals("Halloween Lights LW",
        ((TextView) activity.findViewById(R.id.textViewLWText2)).getText().toString());
    assertEquals("Halloween World LW",
        ((TextView) activity.findViewById(R.id.textViewLWText3)).getText().toString());
    assertEquals("Hearts 3D LW",
        ((TextView) activity.findViewById(R.id.textViewLWText1)).getText().toString());
    // A slot whose timer ran out gets a new one of at least 2 and under 4.
    assertTrue(activity.mMoreLWsTimers[0] >= 2f && activity.mMoreLWsTimers[0] < 4f);
    assertEquals(2.9f, activity.mMoreLWsTimers[2], 1e-4f);

    // Each row's click opens the store page of the app that row shows after the tick.
    assertClickOpens(R.id.textViewShowLW1, MARKET + "com.norlano.lw.valentines.gle");
    assertClickOpens(R.id.textViewShowLW2, MARKET + "com.norlano.livewallpaper.halloweenworldii");
    assertClickOpens(R.id.textViewShowLW3, MARKET + "com.norlano.livewallpaper.halloweenworlds");
  }

  @Test
  public void helpMenuOpensTheSupportEmail() {
    start();
    Menu menu = new PopupMenu(activity, null).getMenu();
    activity.onCreateOptionsMenu(menu);
    assertNotNull(menu.findItem(R.id.menu_help));
    shadowOf(activity).clickMenuItem(R.id.menu_help);
    Intent chooser = started();
    assertEquals("Send support email", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Halloween Fly support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void plusOneOpensItsPageAndTheFirstOneOpensTheRatingPrompt() {
    // Installing com.google.android.gms before the screen starts lets the +1 button open its page,
    // for a result with request code 135.
    PackageInfo playServices = new PackageInfo();
    playServices.packageName = "com.google.android.gms";
    packages.installPackage(playServices);
    start();
    activity.findViewById(R.id.plus_one_button).performClick();
    assertEquals(135, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
    Intent plusOne = started();
    assertEquals(activity.URL, plusOne.getDataString());

    controller.pause();
    shadowOf(activity).receiveResult(plusOne, Activity.RESULT_OK, null);
    controller.resume();
    // The first +1 result records plusone and starts the prompt with the dialog theme during that
    // same resume.
    assertTrue(activity.mPrefs.getBoolean("plusone", false));
    assertTrue(started().getBooleanExtra("dialogTheme", false));

    // when the +1 page cannot open, the prompt comes on the next resume all the same
    shadowOf(activity.getApplication()).checkActivities(true);
    activity.findViewById(R.id.plus_one_button).performClick();
    controller.pause().resume();
    assertEquals(OneActivity.class.getName(), started().getComponent().getClassName());
  }
}
