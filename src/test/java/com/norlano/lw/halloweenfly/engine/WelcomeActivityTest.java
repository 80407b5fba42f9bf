/*
 * Exercises the welcome screen under Robolectric. Each test sets up the activity, clicks its cards
 * and menu items, and checks the intents it starts, the toasts it shows and the dialogs it adds.
 * Results from started activities are delivered the way a return to the screen happens: pause,
 * hand back a result for the captured intent, resume, then idle the main looper. State carries
 * through the named preferences file, which holds the first-run, preview-launched and
 * no-more-rating flags, and through static fields of the promo and rate helpers that every test
 * resets first. Subclasses with a full-version flavor config check the paid build on the same
 * screen.
 */
package com.norlano.lw.halloweenfly.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import com.norlano.lw.halloweenfly.lite.gle.R;
import com.norlano.lw.halloweenfly.lite.gle.WallpaperSession;
import com.norlano.ui.DialogInstall;
import com.norlano.ui.DialogRate;
import com.norlano.ui.ads.AdsHelperDummy;
import com.norlano.ui.flavor.FlavorConfigBase;
import com.norlano.ui.promo.PromoAppsHelper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

  /**
   * The lite package name. It names the preferences file, and it is the package of the wallpaper
   * service component and of the store and share links.
   */
  private static final String PKG = "com.norlano.lw.halloweenfly.lite.gle";
  /**
   * Any name other than the lite one counts as the full version; the flavor config also reports it
   * as the premium package.
   */
  private static final String FULL_PKG = "com.norlano.lw.halloweenfly.gle";

  private final SharedPreferences prefs =
      RuntimeEnvironment.getApplication().getSharedPreferences(PKG, Context.MODE_PRIVATE);
  private ActivityController<? extends WelcomeActivity> controller;
  private WelcomeActivity activity;

  @Before
  public void resetStatics() {
    // The promo helper's resume count decides which app the featured card shows, so every test
    // starts at the first one.
    ReflectionHelpers.setStaticField(PromoAppsHelper.class, "mActivityResumeCount", 0);
    // A last-shown time of zero makes the rate dialog's wait start out already ended.
    ReflectionHelpers.setStaticField(DialogRate.class, "sLastShownTime", 0L);
  }

  /** The screen of a returning user: the first-run dialog was shown before. */
  private WelcomeActivity start(Class<? extends WelcomeActivity> cls) {
    // The first-run flag is written before setup so the install dialog stays away. The test of
    // that dialog builds the activity itself instead.
    prefs.edit().putBoolean("launchinstalldialog", false).commit();
    controller = Robolectric.buildActivity(cls).setup();
    activity = controller.get();
    return activity;
  }

  private IntentForResult nextForResult() {
    // Takes the next recorded start from the shadow's queue, so each start is seen once; null when
    // nothing more was started.
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  private Intent next() {
    IntentForResult started = nextForResult();
    return started == null ? null : started.intent;
  }

  private IntentForResult click(int id) {
    activity.findViewById(id).performClick();
    // Returns what the click started; null means the click launched nothing, as when an
    // interstitial defers it.
    return nextForResult();
  }

  /** The user comes back from the activity that an intent started. */
  private void returnFrom(Intent intent, int resultCode) {
    // Pausing before the result and resuming after it matches the order a user's return produces.
    // The idle lets any follow-up intent, toast or dialog posted by the activity run before the
    // test asserts.
    controller.pause();
    shadowOf(activity).receiveResult(intent, resultCode, null);
    controller.resume();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void openShowsThePreviewThenTheChooserThenTheManualWay() {
    start(WelcomeActivity.class);
    IntentForResult preview = click(R.id.actionOpen);
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.intent.getAction());
    assertEquals(new ComponentName(PKG, PKG + ".HalloweenFlyWS"),
        preview.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    // The request code the activity later matches the returning result against.
    assertEquals(173, preview.requestCode);
    // The flag is false until the wallpaper writes it, which never happens here.
    assertFalse(prefs.getBoolean("pref_previewislaunched", true));

    // the wallpaper did not mark the preview as launched: the chooser next, with a hint
    returnFrom(preview.intent, Activity.RESULT_CANCELED);
    // A cancelled preview with the flag still false makes the activity fall back to the chooser,
    // with a toast.
    IntentForResult chooser = nextForResult();
    assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.intent.getAction());
    assertEquals("Please choose Halloween Fly from the list and tap \"Set wallpaper\".",
        ShadowToast.getTextOfLatestToast());

    // the chooser failed too: the manual instructions, and the next tap starts over
    returnFrom(chooser.intent, Activity.RESULT_CANCELED);
    // After the chooser is cancelled nothing new starts; only the manual-steps toast appears.
    assertNull(nextForResult());
    assertEquals("Go to Home screen, Wallpapers, Live wallpapers, choose Halloween Fly from the list and tap"
        + " \"Set wallpaper\".", ShadowToast.getTextOfLatestToast());
    // The fallback chain resets, so the next tap opens the preview again.
    preview = click(R.id.actionOpen);
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.intent.getAction());

    // a preview that started (the wallpaper wrote the flag) is not retried
    prefs.edit().putBoolean("pref_previewislaunched", true).commit();
    // With the flag true, even a returned preview leads to no further start.
    returnFrom(preview.intent, Activity.RESULT_OK);
    assertNull(nextForResult());
  }

  @Test
  public void settingsOpensTheWallpaperSettings() {
    start(WelcomeActivity.class);
    assertEquals(new ComponentName(PKG, Settings.class.getName()),
        click(R.id.actionSettings).intent.getComponent());
  }

  @Test
  public void premiumOpensTheFullVersionsStorePage() {
    start(WelcomeActivity.class);
    assertEquals("market://details?id=" + FULL_PKG, click(R.id.actionPremium).intent.getDataString());
  }

  @Test
  public void shareAndSupportFromTheButtonsAndTheMenu() {
    start(WelcomeActivity.class);
    // Share and support are wrapped in chooser intents; the real request sits in the extra.
    Intent share = click(R.id.actionShare).intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("Halloween Fly", share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("https://play.google.com/store/apps/details?id=" + PKG,
        share.getStringExtra(Intent.EXTRA_TEXT));

    Intent support = click(R.id.actionSupport).intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Halloween Fly support", support.getStringExtra(Intent.EXTRA_SUBJECT));
    // The address extra may hold a display name with the address in angle brackets. The regex
    // strips everything up to '<' and the '>', leaving the bare address.
    assertEquals("appssupport@sampleapps.example",
        support.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].replaceAll(".*<|>", ""));

    // the menu's "settings" item is its support entry
    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
    Intent menuSupport = next().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Halloween Fly support", menuSupport.getStringExtra(Intent.EXTRA_SUBJECT));
    // The menu's share item builds the same link text as the button.
    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share));
    Intent menuShare = next().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), menuShare.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void featuredCardOpensTheShownAppAndThenShowsTheNext() {
    start(WelcomeActivity.class);
    // With the resume count reset, the card shows the first app in the rotation.
    assertEquals("New Year Countdown", text(R.id.textViewFeaturedTitle));
    assertEquals("Count down to the New Year", text(R.id.textViewFeaturedSummary));
    assertEquals(R.drawable.ic_app_new_year_countdown, shadowOf(
        ((ImageView) activity.findViewById(R.id.imageViewFeatured)).getDrawable()).getCreatedFromResId());

    assertEquals("market://details?id=com.samplestudio.lw.newyearscountdown.free",
        click(R.id.actionFeatured).intent.getDataString());
    // One more resume advances the card to the next app.
    controller.pause().resume();
    assertEquals("New Year Fireworks", text(R.id.textViewFeaturedTitle));
  }

  @Test
  public void visitUsOpensTheStudioSite() {
    start(WelcomeActivity.class);
    assertEquals("http://www.studio.example/apps", click(R.id.actionVisitUs).intent.getDataString());
  }

  @Test
  public void firstRunDialogOpensThePreviewOnce() {
    // Built without start(), so the first-run flag is unset and the install dialog appears.
    // Showing it writes the flag false at once.
    controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
    activity = controller.get();
    shadowOf(Looper.getMainLooper()).idle();
    DialogInstall dialog =
        (DialogInstall) activity.getSupportFragmentManager().findFragmentByTag("installdialog");
    assertTrue(dialog.getDialog().isShowing());
    assertFalse(prefs.getBoolean("launchinstalldialog", true));

    // "Open" starts the preview and dismisses the dialog fragment.
    dialog.getDialog().findViewById(R.id.linearLayoutOpen).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
        next().getAction());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("installdialog"));

    // not on the next start; "Got it" only closes it
    start(WelcomeActivity.class);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("installdialog"));
    // Clearing the preferences makes the next setup a first run again; "Got it" then only closes
    // the dialog.
    prefs.edit().clear().commit();
    controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
    activity = controller.get();
    shadowOf(Looper.getMainLooper()).idle();
    ((DialogInstall) activity.getSupportFragmentManager().findFragmentByTag("installdialog"))
        .getDialog().findViewById(R.id.linearLayoutInstructions).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("installdialog"));
    assertNull(next());
  }

  /** A first +1 (Play services present) brings the rate prompt on the next resume. */
  private DialogRate ratePromptAfterPlusOne() {
    // A package under the Play services name is installed in the shadow package manager, so the +1
    // button acts.
    PackageInfo playServices = new PackageInfo();
    playServices.packageName = "com.google.android.gms";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    // Clearing resets the no-more-rating flag, so each call can prompt again. start() then
    // suppresses the first-run dialog.
    prefs.edit().clear().commit();
    start(WelcomeActivity.class);
    IntentForResult plusOne = click(R.id.plus_one_button);
    assertEquals(172, plusOne.requestCode);
    returnFrom(plusOne.intent, Activity.RESULT_OK);
    DialogRate dialog = (DialogRate) activity.getFragmentManager().findFragmentByTag("ratedialog");
    // It is shown through the platform fragment manager and cannot be cancelled, so only its three
    // rows close it.
    assertTrue(dialog.getDialog().isShowing());
    assertFalse(dialog.isCancelable());
    return dialog;
  }

  @Test
  public void ratePromptAndItsThreeAnswers() {
    assertTrue(DialogRate.waitTimeEnd());
    ratePromptAfterPlusOne().getDialog().findViewById(R.id.linearLayoutRate).performClick();
    // "Rate" sets the no-more-rating flag and opens the lite package's store page.
    assertTrue(prefs.getBoolean("nosomore", false));
    assertEquals("market://details?id=" + PKG, next().getDataString());
    // shown a moment ago: the next prompt waits
    assertFalse(DialogRate.waitTimeEnd());
    ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
    assertTrue(DialogRate.waitTimeEnd());

    ratePromptAfterPlusOne().getDialog().findViewById(R.id.linearLayoutMaybe).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // "Maybe" leaves the flag unset and removes the dialog.
    assertFalse(prefs.getBoolean("nosomore", false));
    assertNull(activity.getFragmentManager().findFragmentByTag("ratedialog"));

    ratePromptAfterPlusOne().getDialog().findViewById(R.id.linearLayoutNever).performClick();
    assertTrue(prefs.getBoolean("nosomore", false));
    // "Never" sets the flag but starts nothing.
    assertNull(next());
  }

  @Test
  public void withOurWallpaperSetTheFullVersionAsksForARating() throws Exception {
    // With our wallpaper marked as set, the full build puts up the rate prompt on start, without
    // any +1.
    WallpaperSession.setOurWallpaper();
    start(FullWelcomeActivity.class);
    DialogRate dialog = (DialogRate) activity.getFragmentManager().findFragmentByTag("ratedialog");
    assertTrue(dialog.getDialog().isShowing());
  }

  @Test
  public void bannerSitsInTheAdLayout() {
    start(WelcomeActivity.class);
    assertTrue(((LinearLayout) activity.findViewById(R.id.mainAdLayout)).getChildAt(0) instanceof AdView);
  }

  /** Shows an interstitial at the first check only. */
  static class OneInterstitial extends AdsHelperDummy {
    int checks;

    @Override
    public boolean checkInterstitialState() {
      // Post-increment makes only the first call return true, so a fresh instance is needed for
      // each deferred action.
      return checks++ == 0;
    }
  }

  @Test
  public void interstitialDefersOpenAndSettingsUntilItCloses() {
    start(WelcomeActivity.class);
    // The helper is swapped in after setup, so it is consulted on the click. The open waits until
    // the closed callback runs it.
    activity.mAdsHelperInterface = new OneInterstitial();
    assertNull(click(R.id.actionOpen));
    activity.onInterstitialClosed();
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
        next().getAction());

    activity.mAdsHelperInterface = new OneInterstitial();
    assertNull(click(R.id.actionSettings));
    activity.onInterstitialClosed();
    assertEquals(Settings.class.getName(), next().getComponent().getClassName());
  }

  @Test
  public void versionLabelShowsTheVersionName() {
    start(WelcomeActivity.class);
    assertEquals("( v1.0 )", text(R.id.welcomeVersion));
  }

  /** Any package name but the lite one, as the full version has. */
  static Context fullVersion(Context context) {
    // Only the package name is overridden; everything else goes to the wrapped context. The
    // settings test uses it too.
    return new ContextWrapper(context) {
      @Override
      public String getPackageName() {
        return FULL_PKG;
      }
    };
  }

  @Test
  public void flavorConfigTellsTheFreeVersionByItsPackage() {
    FlavorConfigBase lite = new HalloweenFlyFlavorConfig(RuntimeEnvironment.getApplication());
    // Built on the test application, whose package is the lite one.
    assertTrue(lite.isFreeVersion());
    assertEquals(FULL_PKG, lite.getPremiumPackageName());
    assertFalse(new HalloweenFlyFlavorConfig(fullVersion(RuntimeEnvironment.getApplication())).isFreeVersion());
  }

  public static class FullWelcomeActivity extends WelcomeActivity {
    @Override
    protected FlavorConfigBase getFlavorConfig() {
      return new HalloweenFlyFlavorConfig(fullVersion(this));
    }
  }

  @Test
  public void fullVersionHasNoPremiumNoAdsAndOpensSections() {
    // Even with a helper that reports an interstitial, the full build's open starts the preview at
    // once.
    start(FullWelcomeActivity.class);
    assertEquals(View.GONE, activity.findViewById(R.id.cardContainerPremium).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.mainAdLayout).getVisibility());
    activity.mAdsHelperInterface = new OneInterstitial();
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, click(R.id.actionOpen).intent.getAction());

    activity.startSettingsActivity(Settings.SettingsSection.MAIN);
    // Opening a section adds a boolean extra named after it, set to true.
    assertTrue(next().getBooleanExtra("MAIN", false));
  }
}
