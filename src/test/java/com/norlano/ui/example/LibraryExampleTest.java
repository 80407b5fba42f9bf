/*
 * Drives the example activity and its preference screen under Robolectric to check the library's
 * dialogs and preferences. Each test presses a tagged button or taps a preference row, idles the
 * main looper so the resulting dialog or fragment transaction runs, and then inspects the latest
 * dialog, the toasts or the stored prefs.
 */
package com.norlano.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.norlano.ui.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryExampleTest {

  /**
   * Runs all work posted to the main looper, such as fragment transactions and dialog dismissals.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Returns the dialog the button click showed; the looper must be idled first, or the fragment
   * would not yet have created it.
   */
  private static Dialog open(View root, String button) {
    root.findViewWithTag(button).performClick();
    idle();
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void unlockDialogsRowsCallBackTheHost() {
    LibraryExample example = Robolectric.setupActivity(LibraryExample.class);
    View root = example.getWindow().getDecorView();
    Dialog unlock = open(root, "unlock");
    assertEquals("Unlock for 1.99", ((TextView) unlock.findViewById(R.id.textViewBuy)).getText());
    // The buy row both calls the host's doBuyClick and closes the dialog.
    unlock.findViewById(R.id.linearLayoutBuy).performClick();
    idle();
    assertEquals("buy", ShadowToast.getTextOfLatestToast());
    assertFalse(unlock.isShowing());

    // Reopens the dialog to check the second row calls doMaybeBuyLaterClick.
    open(root, "unlock").findViewById(R.id.linearLayoutMaybe).performClick();
    assertEquals("maybe later", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void loadingDialogsWaitUntilDismissed() {
    LibraryExample example = Robolectric.setupActivity(LibraryExample.class);
    for (String tag : new String[] {"loading", "interstitial_loading"}) {
      Dialog dialog = open(example.getWindow().getDecorView(), tag);
      assertTrue(dialog.isShowing());
      DialogFragment fragment = (DialogFragment) example.getSupportFragmentManager().findFragmentByTag(tag);
      // These dialogs cannot be closed by the user, so the test dismisses the fragment itself.
      assertFalse(fragment.isCancelable());
      fragment.dismissAllowingStateLoss();
      idle();
      assertFalse(dialog.isShowing());
    }
  }

  /**
   * Finds the row with the given key and clicks it by position, then idles so the preference's
   * dialog is shown.
   */
  private static void tap(PreferenceActivity activity, String key) {
    ListView list = activity.getListView();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((Preference) list.getAdapter().getItem(i)).getKey().equals(key)) {
        list.performItemClick(null, i, i);
      }
    }
    idle();
  }

  @Test
  public void textAndImagePreferencesStoreTheChoice() {
    PreferenceActivity screen = Robolectric.setupActivity(LibraryExample.Preferences.class);
    SharedPreferences prefs = screen.getPreferenceManager().getSharedPreferences();

    // Cancelling must leave the key unset even after the field was edited; only the positive
    // button stores "Ann".
    tap(screen, "example_text");
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText field = dialog.findViewById(R.id.editText);
    // The default and hint come from the attribute set built in the example's onCreate.
    assertEquals("Jack", field.getText().toString());
    assertEquals("Your first name", field.getHint().toString());
    field.setText("Ann");
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertNull(prefs.getString("example_text", null));
    tap(screen, "example_text");
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.editText)).setText("Ann");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals("Ann", prefs.getString("example_text", null));

    // Row 1 of the image list is "Flowers", so its value "flowers" is stored and its drawable
    // shown.
    tap(screen, "example_image");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
    idle();
    assertEquals("flowers", prefs.getString("example_image", null));
    Preference image = screen.findPreference("example_image");
    // getView builds the row fresh, so it reflects the stored choice.
    View row = image.getView(null, screen.getListView());
    ImageView shown = (ImageView) ((ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0);
    assertEquals(R.drawable.ic_app_flowers, shadowOf(shown.getDrawable()).getCreatedFromResId());
    // 40 dp each way, the size a preference made in code gets
    int size = Math.round(40 * screen.getResources().getDisplayMetrics().density);
    // At a density of 2.0 the expected size is Math.round(80.0) = 80 px each way.
    assertEquals(size, shown.getLayoutParams().width);
    assertEquals(size, shown.getLayoutParams().height);
  }
}
