/*
 * Checks the links that StoreSettings.openStore starts, read back from the activity's queue of
 * started intents. The first test covers each store's link form and a web link passed through
 * unchanged. The second makes intents with no matching activity fail and registers only a browser
 * for the web page, then expects that page to be opened.
 */
package com.norlano.ui.promo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {

  /**
   * JUnit builds a new instance for each test method, so each test gets its own activity and its
   * own empty start queue.
   */
  private final Activity activity = Robolectric.setupActivity(Activity.class);

  private String opened() {
    // Each call takes the next started intent in order, so each assertion must follow exactly one
    // openStore call.
    return shadowOf(activity).getNextStartedActivity().getDataString();
  }

  @Test
  public void storeLinkForEachStoreAndWebLinksAsTheyAre() {
    // The extra argument is appended directly after the package id.
    StoreSettings.openStore(activity, StoreSettings.Stores.GOOGLE_PLAY, "com.example.app", "&referrer=x");
    assertEquals("market://details?id=com.example.app&referrer=x", opened());
    StoreSettings.openStore(activity, StoreSettings.Stores.AMAZON, "com.example.app");
    assertEquals("amzn://apps/android?p=com.example.app&showAll=1", opened());
    // A value that is already a web link, rather than a package name, is expected to be opened as
    // given.
    StoreSettings.openStore(activity, StoreSettings.Stores.GOOGLE_PLAY, "http://www.samplestudio.example/apps/Flowers");
    assertEquals("http://www.samplestudio.example/apps/Flowers", opened());
  }

  @Test
  public void webPageWhenNoStoreAppIsThere() {
    // With activity checking on, starting an intent that no activity resolves throws, as it does
    // on a device.
    shadowOf(activity.getApplication()).checkActivities(true);
    String web = "https://play.google.com/store/apps/details?id=com.example.app";
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "Browser";
    // Only the web URL resolves, so the store link has no handler and the expected fallback is
    // this page.
    shadowOf(activity.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

    StoreSettings.openStore(activity, StoreSettings.Stores.GOOGLE_PLAY, "com.example.app");
    assertEquals(web, opened());
  }
}
