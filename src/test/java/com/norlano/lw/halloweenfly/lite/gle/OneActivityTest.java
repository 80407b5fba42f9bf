/*
 * Checks the three answers of the rating prompt. Rate and never both write nosomore, which the
 * main and settings screens check before showing the prompt; maybe later writes nothing. Each test
 * gets its own activity from the field initializers.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class OneActivityTest {

  /**
   * JUnit makes a new instance for each test method, so each test builds and sets up a fresh
   * activity.
   */
  private final ActivityController<OneActivity> controller =
      Robolectric.buildActivity(OneActivity.class).setup();
  private final OneActivity activity = controller.get();
  private final SharedPreferences prefs =
      activity.getSharedPreferences("com.norlano.lw.halloweenfly.lite.gle", 0);

  @Test
  public void rateStoresNoSoMoreOpensStoreAndClosesOnReturn() {
    activity.findViewById(R.id.rate).performClick();

    assertTrue(prefs.getBoolean("nosomore", false));
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
    assertEquals("market://details?id=com.norlano.lw.halloweenfly.lite.gle",
        started.intent.getDataString());
    // Rate opens this app's store page for a result with request code 95 and stays open until that
    // result comes back.
    assertEquals(95, started.requestCode);
    assertFalse(activity.isFinishing());

    // Even a cancelled result finishes the prompt.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void neverStoresNoSoMoreAndCloses() {
    activity.findViewById(R.id.linearLayoutNever).performClick();

    assertTrue(prefs.getBoolean("nosomore", false));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void maybeLaterClosesAndStoresNothing() {
    activity.findViewById(R.id.linearLayoutMaybe).performClick();

    // getAll is empty, so maybe later writes no key at all, not even a false one.
    assertTrue(prefs.getAll().isEmpty());
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(activity.isFinishing());
  }
}
