/*
 * Drives the wallpaper's settings screen under Robolectric the way a user would. It sets up the
 * Settings activity, taps preference rows through the list's adapter and answers the dialogs those
 * taps open. It then reads back the named shared-preferences file and the preferences' summaries.
 * Every helper that clicks idles the main looper afterwards, so posted dialogs and summary updates
 * have run before anything is asserted. Before each test the promo helper's static resume counter
 * is reset to zero, so the promo rows a test sees start from a known count.
 */
package com.norlano.lw.halloweenfly.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import com.google.android.gms.ads.AdView;
import com.norlano.lw.halloweenfly.lite.gle.R;
import com.norlano.ui.promo.PromoAppsHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  /**
   * The same named preferences file the screen saves into; tests read results back from it and
   * also seed values straight into it.
   */
  private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
      .getSharedPreferences("com.norlano.lw.halloweenfly.lite.gle", Context.MODE_PRIVATE);
  /**
   * Kept so a test can drive the lifecycle itself, as the promo test does with pause and resume.
   */
  private ActivityController<? extends Settings> controller;
  private Settings activity;

  @Before
  public void start() {
    ReflectionHelpers.setStaticField(PromoAppsHelper.class, "mPreferencesResumeCount", 0);
    // The default start uses the free build's Settings; the full-version test restarts with a
    // subclass.
    start(Settings.class);
  }

  /**
   * Setting up the controller runs create, start and resume, so the preference list and its
   * adapter exist on return.
   */
  private void start(Class<? extends Settings> cls) {
    controller = Robolectric.buildActivity(cls).setup();
    activity = controller.get();
  }

  private Preference preference(int keyRes) {
    return activity.findPreference(activity.getString(keyRes));
  }

  /** Taps the preference's row, as the user does; answers the dialog it opened, if any. */
  private AlertDialog tap(int keyRes) {
    // Rows are matched by identity against the preference found by key, and the click goes to the
    // adapter position. If no row matches, nothing is clicked, and the dialog returned is whatever
    // was shown last, possibly an older one or null. Callers tapping a switch row ignore the
    // return value.
    ListView list = activity.getListView();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getItem(i) == preference(keyRes)) {
        list.performItemClick(null, i, adapter.getItemId(i));
      }
    }
    // The dialog is only shown once the posted click has run, so the looper is idled before asking
    // for the latest dialog.
    idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The row's view as the list draws it now. */
  private View row(int keyRes) {
    // Rows exist as child views only after a measure and layout pass.
    ListView list = activity.getListView();
    // A 20000-pixel-tall list fits every row from position 0, so child index i lines up with
    // adapter position i; the method returns null when the key has no row.
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 20000);
    for (int i = 0; i < list.getChildCount(); i++) {
      if (list.getAdapter().getItem(i) == preference(keyRes)) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  @Test
  public void gestureSummaryShowsTheChoice() {
    assertEquals("Drag on the wallpaper", preference(R.string.pref_key_gesture).getSummary());
    AlertDialog dialog = tap(R.string.pref_key_gesture);
    // Position 1 in the dialog's list is the second choice, which the next assert shows is saved
    // as "scroll".
    dialog.getListView().performItemClick(null, 1, 1);
    idle();
    assertEquals("scroll", prefs.getString("pref_key_gesture", null));
    assertEquals("Home screen scrolling", preference(R.string.pref_key_gesture).getSummary());
  }

  @Test
  public void sceneTimeAndCountdownTimerAreSecondsOnTheirSliders() {
    assertEquals("40 seconds", preference(R.string.key_preference_scene_time).getSummary());
    assertEquals("15 seconds", preference(R.string.key_preference_countdown_timer).getSummary());

    AlertDialog dialog = tap(R.string.key_preference_scene_time);
    ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(50); // from the minimum, 10
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // Progress 50 plus the slider's minimum of 10 gives the stored 60.
    assertEquals(60, prefs.getInt("key_preference_scene_time", 0));
    assertEquals("60 seconds", preference(R.string.key_preference_scene_time).getSummary());

    dialog = tap(R.string.key_preference_countdown_timer);
    ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(0);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // Progress 0 yields "5 seconds", so this slider's minimum is 5.
    assertEquals("5 seconds", preference(R.string.key_preference_countdown_timer).getSummary());

    // cancel keeps the value
    dialog = tap(R.string.key_preference_countdown_timer);
    ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(30);
    // Cancel drops progress 30, so the value saved by the previous OK, 5, stays.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals(5, prefs.getInt("key_preference_countdown_timer", 0));
  }

  /**
   * Reads pixel (64, 64) of the bitmap in the row's widget frame, which is the colour swatch. The
   * colour test runs in native graphics mode so the bitmap holds real pixels.
   */
  private int swatch(int keyRes) {
    ViewGroup frame = row(keyRes).findViewById(android.R.id.widget_frame);
    return ((BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable()).getBitmap().getPixel(64, 64);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void pickAColourThenTurningCustomOffRestoresTheDefaults() {
    // The swatch is captured before anything changes; the colour row stays disabled until its
    // custom switch is on.
    int defaultSwatch = swatch(R.string.key_preference_world1_color);
    assertFalse(preference(R.string.key_preference_world1_color).isEnabled());

    tap(R.string.pref_key_enable_custom_forest_color);
    assertTrue(preference(R.string.key_preference_world1_color).isEnabled());
    AlertDialog dialog = tap(R.string.key_preference_world1_color);
    // The touch lands a quarter round the hue wheel, which the OK below saves as 0.25.
    touchBelowTheCentre(dialog);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(0.25f, prefs.getFloat("key_preference_world1_color", 0), 0.001f);
    assertNotEquals(defaultSwatch, swatch(R.string.key_preference_world1_color));

    // off: both forest colours back to their defaults, and the pickers redraw them
    prefs.edit().putFloat("key_preference_world1_pumpkin_color", 0.9f).commit();
    // Tapping the switch again turns it off. That writes both forest defaults back, overwriting
    // the pumpkin value seeded directly above, and the swatch matches the one captured at the
    // start again.
    tap(R.string.pref_key_enable_custom_forest_color);
    assertEquals(0.478f, prefs.getFloat("key_preference_world1_color", 0), 0.001f);
    assertEquals(0.029f, prefs.getFloat("key_preference_world1_pumpkin_color", 0), 0.001f);
    assertEquals(defaultSwatch, swatch(R.string.key_preference_world1_color));
  }

  /** Straight below the picker's ring centre: a quarter round the hue wheel. */
  private static void touchBelowTheCentre(AlertDialog dialog) {
    View picker = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    // Half the root view's width, using integer division, minus 12 dp converted with the display
    // density and truncated. For example, width 720 at density 2 gives 360 - 24 = 336.
    float x = picker.getRootView().getWidth() / 2 - (int) (12 * picker.getResources().getDisplayMetrics().density);
    float y = picker.getHeight() - 1;
    long now = SystemClock.uptimeMillis();
    // A DOWN and an UP at the same point and time make a plain tap on the picker.
    picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
  }

  @Test
  public void aCancelledPickIsNotSavedByTheNextUntouchedOk() {
    tap(R.string.pref_key_enable_custom_forest_color);
    // The row is laid out first, so the colour preference has a bound row view when its dialog
    // opens.
    row(R.string.key_preference_world1_color); // the list shows the row, as on screen
    AlertDialog dialog = tap(R.string.key_preference_world1_color);
    touchBelowTheCentre(dialog);
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    tap(R.string.key_preference_world1_color).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // The default argument is the expected default too, so the check passes whether the key holds
    // 0.478 or was never written.
    assertEquals(0.478f, prefs.getFloat("key_preference_world1_color", 0.478f), 0.001f);
  }

  @Test
  public void eachCustomSwitchRestoresItsOwnColours() {
    for (String key : new String[] {"key_preference_world2_color", "key_preference_world2_pumpkin_color",
        "key_preference_world3_color", "key_preference_world3_pumpkin_color"}) {
      // All four keys are seeded at 0.9, so any value that changes shows which switch restored it.
      prefs.edit().putFloat(key, 0.9f).commit();
    }
    // Two taps turn the switch on, then off; the off turn is the one that writes defaults.
    tap(R.string.pref_key_enable_custom_world_color);
    tap(R.string.pref_key_enable_custom_world_color);
    // the "world" switch restores only the third world's pumpkin colour
    assertEquals(0.638f, prefs.getFloat("key_preference_world3_pumpkin_color", 0), 0.001f);
    assertEquals(0.9f, prefs.getFloat("key_preference_world3_color", 0), 0.001f);

    tap(R.string.pref_key_enable_custom_oblivion_color);
    tap(R.string.pref_key_enable_custom_oblivion_color);
    assertEquals(0.138f, prefs.getFloat("key_preference_world3_color", 0), 0.001f);
    assertEquals(0.9f, prefs.getFloat("key_preference_world2_color", 0), 0.001f);

    tap(R.string.pref_key_enable_custom_infernos_color);
    tap(R.string.pref_key_enable_custom_infernos_color);
    // The fallback of 1 lies outside the tolerance, so this assert needs 0.988 actually written.
    assertEquals(0.988f, prefs.getFloat("key_preference_world2_color", 1), 0.001f);
    assertEquals(0.305f, prefs.getFloat("key_preference_world2_pumpkin_color", 0), 0.001f);
  }

  private String promoKeys() {
    // Keys of the locked promo category in their shown order, joined with single spaces.
    PreferenceGroup category = (PreferenceGroup) preference(R.string.pref_cat_morelws_locked);
    StringBuilder keys = new StringBuilder();
    for (int i = 0; i < category.getPreferenceCount(); i++) {
      keys.append(category.getPreference(i).getKey()).append(' ');
    }
    return keys.toString().trim();
  }

  @Test
  public void promoRowsRotateAndOpenTheStore() {
    assertEquals("pref_appkey_new_year_countdown pref_appkey_halloween_lights", promoKeys());
    tap(R.string.pref_appkey_halloween_lights);
    assertEquals("market://details?id=com.samplestudio.livewallpaper.trial.halloweenworldii",
        shadowOf(activity).getNextStartedActivity().getDataString());

    // A pause and resume moves the promo rows on to the next pair.
    controller.pause().resume();
    assertEquals("pref_appkey_new_year_fireworks pref_appkey_zombie_dare", promoKeys());
    // any other row opens nothing
    tap(R.string.pref_key_enable_custom_world_color);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void bannerSitsInItsContainer() {
    assertTrue(((LinearLayout) activity.findViewById(R.id.settingsAdLayout)).getChildAt(0) instanceof AdView);
  }

  /**
   * Runs the same screen with a flavor config built on a context that reports a non-lite package
   * name, so the config sees a full build.
   */
  public static class FullSettings extends Settings {
    @Override
    protected com.norlano.ui.flavor.FlavorConfigBase getFlavorConfig() {
      return new HalloweenFlyFlavorConfig(WelcomeActivityTest.fullVersion(this));
    }
  }

  @Test
  public void fullVersionHasNoPromoRowsAndNoBanner() {
    start(FullSettings.class);
    // The full build removes the promo category entirely and hides the ad container.
    assertNull(preference(R.string.pref_cat_morelws_locked));
    assertEquals(View.GONE, activity.findViewById(R.id.settingsAdLayout).getVisibility());
  }
}
