/*
 * Builds an activity with one button per UI-library dialog and a fourth that opens a nested
 * preference activity. Each button carries its name as its tag, which is how the launcher session
 * and the tests find it. The unlock dialog reports its two rows back through the host's callbacks,
 * which show toasts that can be checked afterwards.
 */
package com.norlano.ui.example;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.norlano.ui.DialogIabUnlock;
import com.norlano.ui.DialogInterstitialLoading;
import com.norlano.ui.DialogLoading;
import com.norlano.ui.R;
import com.norlano.ui.preferences.DialogEditText;
import com.norlano.ui.preferences.DialogImageSelected;
import org.robolectric.Robolectric;

/**
 * Example of the UI library's parts that the app itself does not use: its dialogs, and (in
 * {@link Preferences}) a preference screen with its two preferences. Each button's tag is its
 * click name for the launcher session (see README.md).
 */
public class LibraryExample extends AppCompatActivity implements DialogIabUnlock.ActionsInterface {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    // The unlock dialog is shown through the platform fragment manager, the two loading dialogs
    // through the support one, where the tests look them up by these tags.
    addButton(layout, "unlock", v -> DialogIabUnlock.newInstance(R.string.app_name, "Unlock for 1.99")
        .show(getFragmentManager(), "unlock"));
    addButton(layout, "loading", v -> DialogLoading.newInstance(R.string.app_name)
        .show(getSupportFragmentManager(), "loading"));
    addButton(layout, "interstitial_loading", v -> DialogInterstitialLoading.newInstance(R.string.app_name)
        .show(getSupportFragmentManager(), "interstitial_loading"));
    addButton(layout, "preferences", v -> startActivity(new Intent(this, Preferences.class)));
    setContentView(layout);
  }

  private void addButton(LinearLayout layout, String name, View.OnClickListener listener) {
    Button button = new Button(this);
    button.setText(name);
    // The tag equals the text, so findViewWithTag(name) in a session or test reaches this button.
    button.setTag(name);
    button.setOnClickListener(listener);
    layout.addView(button);
  }

  @Override
  public void doBuyClick() {
    // The toast texts are what the tests compare against to prove the callback ran.
    Toast.makeText(this, "buy", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void doMaybeBuyLaterClick() {
    Toast.makeText(this, "maybe later", Toast.LENGTH_SHORT).show();
  }

  /** A text and an image-list preference, stored in the prefs file named after the package. */
  public static class Preferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Points the preference manager at the prefs file named after the package, so both
      // preferences read and write there.
      getPreferenceManager().setSharedPreferencesName(getPackageName());
      PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

      // what a preference XML would say with android:defaultValue="Jack" app:aui_hint="Your first name"
      DialogEditText text = new DialogEditText(this, Robolectric.buildAttributeSet()
          .addAttribute(android.R.attr.defaultValue, "Jack").addAttribute(R.attr.aui_hint, "Your first name").build());
      // The key is the prefs entry written when the dialog is confirmed, and the name used to tap
      // the row.
      text.setKey("example_text");
      text.setTitle("Name");
      text.setDialogMessage("Your name");
      screen.addPreference(text);

      DialogImageSelected image = new DialogImageSelected(this);
      image.setKey("example_image");
      image.setTitle("Icon");
      // The same array serves as entry values and resource keys, pairing by index: index 1 stores
      // "flowers" and shows ic_app_flowers.
      String[] values = {"fireworks", "flowers"};
      image.setEntries(new String[] {"Fireworks", "Flowers"});
      image.setEntryValues(values);
      image.setResources(values, new int[] {R.drawable.ic_app_fireworks, R.drawable.ic_app_flowers});
      screen.addPreference(image);

      setPreferenceScreen(screen);
    }
  }
}
