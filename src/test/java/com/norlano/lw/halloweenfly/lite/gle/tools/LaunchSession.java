/*
 * Runs one Robolectric session from system properties, in a fixed order. It installs the listed
 * packages, launches the activity and performs the clicks, idling the main looper after each one.
 * It then reports the resulting state: the view tree, every preference row, a screenshot of the
 * activity and of each showing dialog, toasts, the queue of started activities, the finishing flag
 * and the sorted prefs. The static helpers are called only from run(); click() decides how a name
 * is resolved to something clickable.
 */
package com.norlano.lw.halloweenfly.lite.gle.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test (no *Test suffix, so surefire does not pick it up): the launcher session that
 * {@link AppLauncher} runs. Starts an activity as Android's launcher would (-Dactivity=), clicks the
 * named views in turn (-Dclick=a,b: a view id on the screen or in the showing dialog, else a preference
 * key, else a menu item id), then prints the view tree, the started activities, dialogs, toasts, whether
 * the activity is finishing and the app's prefs file, and writes a screenshot (-Dscreenshot=).
 * -Dinstalled=a,b installs those packages first (e.g. com.google.android.gms, for the +1 button).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchSession {

  private static final String PREFS = "com.norlano.lw.halloweenfly.lite.gle";

  @Test
  public void run() throws Exception {
    // When -Dactivity is unset, the app's main activity is launched; asSubclass fails at once for
    // a class that is not an Activity.
    String name = System.getProperty("activity", "com.norlano.lw.halloweenfly.lite.gle.OneActivity");
    Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
    // Splitting an empty property yields one empty string, so empty entries are skipped rather
    // than installed as a blank package.
    for (String pkg : System.getProperty("installed", "").split(",")) {
      if (!pkg.isEmpty()) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg.trim();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
      }
    }
    // Same intent a home-screen launcher sends; setup() drives the activity through create, start,
    // resume and visible before anything is clicked.
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    // Clicks run in the given order and the looper is idled after each, so a dialog or screen
    // opened by one click exists when the next name is looked up.
    for (String click : System.getProperty("click", "").split(",")) {
      if (!click.isEmpty()) {
        System.out.println("click " + click + " -> " + click(activity, click.trim()));
        shadowOf(Looper.getMainLooper()).idle();
      }
    }

    View root = activity.getWindow().getDecorView();
    dump(root, "");
    // The adapter holds every row, while the decor view tree only holds rows that were laid out on
    // screen.
    if (activity instanceof PreferenceActivity) { // the whole list, also the rows below the screen
      ListAdapter adapter = ((PreferenceActivity) activity).getListView().getAdapter();
      for (int i = 0; i < adapter.getCount(); i++) {
        Preference p = (Preference) adapter.getItem(i);
        System.out.println("preference " + p.getKey() + ": \"" + p.getTitle() + "\" \"" + p.getSummary() + "\"");
      }
    }
    String out = System.getProperty("screenshot", "target/screenshots/launch.png");
    screenshot(root, out);

    // Shown dialogs include ones already dismissed, hence the isShowing filter; "out/launch.png"
    // becomes "out/launch-dialog.png", and a name without a .png suffix just gets "-dialog.png"
    // appended.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing()) {
        View d = dialog.getWindow().getDecorView();
        System.out.println("dialog showing:");
        dump(d, "  ");
        screenshot(d, out.replaceAll("\\.png$", "") + "-dialog.png");
      }
    }
    for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
      // The toast's text is read from a private field of its shadow.
      Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
      System.out.println("toast: \"" + text + "\"");
    }
    IntentForResult started;
    // Each call removes one entry from the shadow's queue of started activities, so the loop
    // drains the queue in start order; plain starts carry a negative request code, which is
    // omitted.
    while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
      System.out.println("started activity: " + describe(started.intent)
          + (started.requestCode >= 0 ? " requestCode=" + started.requestCode : ""));
    }
    System.out.println("finishing: " + activity.isFinishing());
    // The TreeMap sorts the keys so the printed prefs come out in a stable order.
    Map<String, ?> prefs = new TreeMap<>(activity.getSharedPreferences(PREFS, 0).getAll());
    System.out.println("prefs " + PREFS + ": " + prefs);
  }

  /**
   * Tries in order: an id on the activity's screen, the same id in the latest showing dialog, a
   * view tagged with the name, a preference key, then a menu item id; it throws if none apply, and
   * returns the boolean result of the click it made.
   */
  private static String click(Activity activity, String name) {
    // getIdentifier returns 0 when there is no such id resource, and every id-based step below is
    // skipped then.
    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    View view = id == 0 ? null : activity.findViewById(id);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (view == null && id != 0 && dialog != null && dialog.isShowing()) {
      view = dialog.findViewById(id);
    }
    if (view == null) {
      // Views made in code have no resource id, so they are found by tag (for example the example
      // activity's buttons).
      view = activity.getWindow().getDecorView().findViewWithTag(name);
    }
    if (view != null) {
      return "view " + view.performClick();
    }
    if (activity instanceof PreferenceActivity) {
      Preference preference = ((PreferenceActivity) activity).findPreference(name);
      ListView list = ((PreferenceActivity) activity).getListView();
      ListAdapter adapter = list.getAdapter();
      // A null preference ends the loop at once; rows are matched by identity, not by key.
      for (int i = 0; preference != null && i < adapter.getCount(); i++) {
        if (adapter.getItem(i) == preference) {
          return "preference " + list.performItemClick(null, i, adapter.getItemId(i));
        }
      }
    }
    if (id != 0) {
      return "menu item " + shadowOf(activity).clickMenuItem(id);
    }
    throw new IllegalArgumentException("nothing to click named " + name);
  }

  /**
   * Builds a one-line summary of an intent; nested intents in extras are described recursively
   * inside braces, and object arrays are printed element by element.
   */
  private static String describe(Intent intent) {
    StringBuilder s = new StringBuilder("action=" + intent.getAction());
    if (intent.getData() != null) {
      s.append(" data=").append(intent.getData());
    }
    if (intent.getType() != null) {
      s.append(" type=").append(intent.getType());
    }
    if (intent.getComponent() != null) {
      s.append(" component=").append(intent.getComponent().flattenToShortString());
    }
    Bundle extras = intent.getExtras();
    if (extras != null) {
      // Keys are sorted so the same intent always prints its extras in the same order.
      for (String key : new TreeMap<>(toMap(extras)).keySet()) {
        Object value = extras.get(key);
        s.append(" extra ").append(key).append('=')
            .append(value instanceof Intent ? "{" + describe((Intent) value) + "}"
                : value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
      }
    }
    return s.toString();
  }

  private static Map<String, Object> toMap(Bundle extras) {
    Map<String, Object> map = new TreeMap<>();
    for (String key : extras.keySet()) {
      map.put(key, extras.get(key));
    }
    return map;
  }

  private static void screenshot(View view, String out) throws Exception {
    // A view that was never laid out has a zero size, and a bitmap cannot be created with a zero
    // dimension.
    if (view.getWidth() == 0 || view.getHeight() == 0) {
      return;
    }
    new File(out).getAbsoluteFile().getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    // In native graphics mode this draws real pixels into the bitmap.
    view.draw(new Canvas(bitmap));
    try (OutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("screenshot: " + new File(out).getAbsolutePath());
  }

  /**
   * Prints one line per view, indented two spaces per level, with class, entry name, text and
   * size; subtrees that are GONE are left out entirely.
   */
  private static void dump(View v, String indent) {
    if (v.getVisibility() == View.GONE) {
      return;
    }
    // Views without an id have a negative id, so they get no name.
    String id = v.getId() > 0 ? safeName(v) : "";
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getName() + id + text
        + " [" + v.getWidth() + "x" + v.getHeight() + "]");
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        dump(g.getChildAt(i), indent + "  ");
      }
    }
  }

  /**
   * Ids that are not resource entries, such as generated ones, make the lookup throw, and the name
   * is then left empty.
   */
  private static String safeName(View v) {
    try {
      return " #" + v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return "";
    }
  }
}
