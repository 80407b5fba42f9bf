/*
 * Configures a single-section preference screen on top of SettingsBasePreferenceActivity. initUI
 * fills the inherited fields with the section's XML resource, two rows of featured promo apps and
 * the preference keys whose summaries are updated, while getAdsHelper and getFlavorConfig supply
 * the ad and flavor objects. updateSummary then handles each listed key: the gesture, scene-time
 * and countdown keys get readable summaries. Switching off one of the custom-color toggles writes
 * the default colors back into the shared preferences and refreshes the matching color pickers.
 */
package com.norlano.lw.halloweenfly.engine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.norlano.lw.halloweenfly.gle.ads.AdPlacements;
import com.norlano.lw.halloweenfly.lite.gle.R;
import com.norlano.ui.SettingsBasePreferenceActivity;
import com.norlano.ui.ads.AdsHelperInterface;
import com.norlano.ui.flavor.FlavorConfigBase;
import com.norlano.ui.preferences.ScreenImageSelected;
import com.norlano.ui.promo.PromoAppsHelper;

import java.util.ArrayList;

public class Settings extends SettingsBasePreferenceActivity{
    /**
     * Only one section exists, so every setting action and preference key below is tied to MAIN.
     */
    public enum SettingsSection {
        MAIN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {

        // One action maps the MAIN section to the pref_settings XML resource.
        mSettingActions = new SettingAction[]{
                new SettingAction(SettingsSection.MAIN, R.xml.pref_settings),

        };

        // Each promo row holds four app entries.
        mFeaturedFreeAppsFirstRow = new PromoAppsHelper.AppName[]{
                PromoAppsHelper.AppName.NEW_YEAR_COUNTDOWN,
                PromoAppsHelper.AppName.NEW_YEAR_FIREWORKS,
                PromoAppsHelper.AppName.NEW_YEAR_COUNTDOWN_SNOW,
                PromoAppsHelper.AppName.NATURE_TREE};

        mFeaturedFreeAppsSecondRow = new PromoAppsHelper.AppName[]{
                PromoAppsHelper.AppName.HALLOWEEN_LIGHTS,
                PromoAppsHelper.AppName.ZOMBIE_DARE,
                PromoAppsHelper.AppName.HALLOWEEN_WORLD,
                PromoAppsHelper.AppName.HALLOWEEN_GREETING_CARDS};


        // Double-brace initialisation builds an anonymous ArrayList subclass whose initializer
        // adds the keys, so getString here runs on this activity; each key listed has a matching
        // branch in updateSummary below.
        mPreferenceKeysToUpdateArrayList = new ArrayList<PreferenceKey>() {{
            add(new PreferenceKey(SettingsSection.MAIN, getString(R.string.pref_key_gesture), true, false));

            add(new PreferenceKey(SettingsSection.MAIN, getString(R.string.key_preference_scene_time), true, false));
            add(new PreferenceKey(SettingsSection.MAIN, getString(R.string.key_preference_countdown_timer), true, false));
            add(new PreferenceKey(SettingsSection.MAIN, getString(R.string.pref_key_enable_custom_forest_color), true, false));
            add(new PreferenceKey(SettingsSection.MAIN, getString(R.string.pref_key_enable_custom_infernos_color), true, false));
            add(new PreferenceKey(SettingsSection.MAIN, getString(R.string.pref_key_enable_custom_oblivion_color), true, false));
            add(new PreferenceKey(SettingsSection.MAIN, getString(R.string.pref_key_enable_custom_world_color), true, false));
        }};


    }

    /**
     * Does nothing for any screen.
     */
    @Override
    public void initScreen(SettingAction settingAction) {

    }

    /**
     * Clicks on preferences get no extra handling here.
     */
    @Override
    public void onPreferenceTreeClick(String preferenceKey) {

    }

    /**
     * A new AdPlacements tied to the SETTINGS ad screen is built on each call.
     */
    @Override
    protected AdsHelperInterface getAdsHelper() {
        return new AdPlacements(this, AdsHelperInterface.AdScreen.SETTINGS);
    }

    @Override
    protected FlavorConfigBase getFlavorConfig() {
        return new HalloweenFlyFlavorConfig(this);
    }

    /**
     * Lets the base class set the summary first, then replaces or acts on it for this screen's
     * keys; keys that match no branch keep what the base set.
     */
    @Override
    public void updateSummary(PreferenceKey preferenceKey) {
        super.updateSummary(preferenceKey);

        String key = preferenceKey.mPreferenceKey;
        Preference preference = preferenceKey.mPreference;

        // Any exception in the branches is caught and dropped, so the summary stays as it was
        // before the failing step. This covers a number-format error in a default string, or a
        // null or wrong-typed preference from findPreference.
        try {
            if (key.equals(getString(R.string.pref_key_gesture))) {
                // Shows the entry of the gestures array that matches the stored value.
                setSelectedEntryOnSummary(key, R.array.entries_list_preference_gestures);
            } else if (key.equals(getString(R.string.key_preference_scene_time))) {
                // Reads the stored int, falling back to a default parsed from a string resource,
                // and appends the seconds label: a stored 30 shows as "30 " followed by that
                // label.
                preference.setSummary(mPrefs.getInt(key, Integer.valueOf(getString(R.string.key_preference_scene_time_defaultvalue))) + " " + getString(R.string.seconds));
            } else if (key.equals(getString(R.string.key_preference_countdown_timer))) {
                preference.setSummary(mPrefs.getInt(key, Integer.valueOf(getString(R.string.key_preference_countdown_timer_defaultvalue))) + " " + getString(R.string.seconds));
            } else if (key.equals(getString(R.string.pref_key_enable_custom_forest_color))) {
                // Acts only when the toggle reads false, which includes when it is unset: both
                // world1 colors go back to their defaults and the pickers are refreshed; turning
                // the toggle on changes nothing here.
                if (!mPrefs.getBoolean(key, false)) {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putFloat(getString(R.string.key_preference_world1_color), Float.valueOf(getString(R.string.key_preference_world1_color_defaultvalue)));
                    editor.putFloat(getString(R.string.key_preference_world1_pumpkin_color), Float.valueOf(getString(R.string.key_preference_world1_pumpkin_color_defaultvalue)));
                    // commit() writes synchronously, so the defaults are stored before the two
                    // pickers are refreshed.
                    editor.commit();
                    ((ScreenImageSelected) findPreference(getString(R.string.key_preference_world1_color))).refresh();
                    ((ScreenImageSelected) findPreference(getString(R.string.key_preference_world1_pumpkin_color))).refresh();
                }
            } else if (key.equals(getString(R.string.pref_key_enable_custom_infernos_color))) {
                // Same reset for the world2 color pair.
                if (!mPrefs.getBoolean(key, false)) {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putFloat(getString(R.string.key_preference_world2_color), Float.valueOf(getString(R.string.key_preference_world2_color_defaultvalue)));
                    editor.putFloat(getString(R.string.key_preference_world2_pumpkin_color), Float.valueOf(getString(R.string.key_preference_world2_pumpkin_color_defaultvalue)));
                    editor.commit();
                    ((ScreenImageSelected) findPreference(getString(R.string.key_preference_world2_color))).refresh();
                    ((ScreenImageSelected) findPreference(getString(R.string.key_preference_world2_pumpkin_color))).refresh();
                }
            } else if (key.equals(getString(R.string.pref_key_enable_custom_oblivion_color))) {
                // Same reset for the world3 color pair.
                if (!mPrefs.getBoolean(key, false)) {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putFloat(getString(R.string.key_preference_world3_color), Float.valueOf(getString(R.string.key_preference_world3_color_defaultvalue)));
                    editor.putFloat(getString(R.string.key_preference_world3_pumpkin_color), Float.valueOf(getString(R.string.key_preference_world3_pumpkin_color_defaultvalue)));
                    editor.commit();
                    ((ScreenImageSelected) findPreference(getString(R.string.key_preference_world3_color))).refresh();
                    ((ScreenImageSelected) findPreference(getString(R.string.key_preference_world3_pumpkin_color))).refresh();
                }
            } else if (key.equals(getString(R.string.pref_key_enable_custom_world_color))) {
                // Resets only one value, the world3 pumpkin color, which the oblivion branch also
                // resets.
                if (!mPrefs.getBoolean(key, false)) {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putFloat(getString(R.string.key_preference_world3_pumpkin_color), Float.valueOf(getString(R.string.key_preference_world3_pumpkin_color_defaultvalue)));
                    editor.commit();
                    ((ScreenImageSelected) findPreference(getString(R.string.key_preference_world3_pumpkin_color))).refresh();
                }
            }
        } catch (Exception e) {
        }
    }
}
