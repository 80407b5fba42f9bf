/*
 * Chooses which promoted apps a settings screen and a promo view show, and maps a clicked
 * preference back to the store identifier to open. The appMap table ties each AppName to string
 * and icon resources plus one identifier per store, and the constructors copy chosen entries into
 * the first and second lists in the order given. getPreferences binds each table entry that has a
 * preference key to the Icon preference found on the screen. addPreferences then rotates one entry
 * from each list into the locked category using a static counter, and getPackage and checkClick
 * match a clicked key against both lists.
 */
package com.norlano.ui.promo;

import android.content.Context;
import android.preference.PreferenceCategory;

import com.norlano.ui.AppCompatPreferenceActivity;
import com.norlano.ui.R;
import com.norlano.ui.preferences.Icon;

import java.util.HashMap;

public class PromoAppsHelper {

    Context mContext;
    /**
     * Filled by getPreferences in the table's iteration order; it can end with null slots when
     * fewer preferences are found than were counted.
     */
    Icon[] mFeaturedAppsPreferences;
    /**
     * Index into mFirstAppNameList for the app shown now; it is kept in range by taking the
     * counter modulo the list length.
     */
    int mCurrentFirstAppIndex;
    /**
     * Index into mSecondAppNameList, set only by addPreferences.
     */
    int mCurrentSecondAppIndex;
    /**
     * Set only by the three-argument constructor, and needed by addPreferences, getPackage,
     * checkClick and getPreferences.
     */
    AppCompatPreferenceActivity mAppCompatPreferenceActivity;
    /**
     * Entries are looked up in appMap, so they share their AppData objects and preferenceIcon with
     * the table.
     */
    public AppData[] mSecondAppNameList;
    public AppData[] mFirstAppNameList;

    /**
     * Every constant here has an entry in appMap, so a lookup with any constant returns an
     * AppData.
     */
    public enum AppName {

        FIREWORKS,
        CHRISTMAS_COUNTDOWN,
        CHRISTMAS_SANTA,
        XMAS_3D_TREE,
        NEW_YEAR_COUNTDOWN,
        HEARTS,
        NEW_YEAR_COUNTDOWN_SNOW,
        NATURE_TREE,
        WEATHER_CLOCK,
        DEPTH_BEAM,
        SPARKS,

        HALLOWEEN_LIGHTS,
        LTTLE_WITCH,
        ZOMBIE_DARE,
        HALLOWEEN_GREETING_CARDS,

        CHRISTMAS_TIME,
        NEW_YEAR_FIREWORKS,

        FLOWERS,

        CHRISTMAS_COUNTDOWN_FULL,
        CHRISTMAS_SANTA_FULL,
        XMAS_3D_TREE_FULL,
        NEW_YEAR_COUNTDOWN_FULL,
        HEARTS_FULL,
        NEW_YEAR_COUNTDOWN_SNOW_FULL,
        NATURE_TREE_FULL,
        HALLOWEEN_LIGHTS_FULL,
        LTTLE_WITCH_FULL,
        HALLOWEEN_WORLD,
        CHRISTMAS_TIME_FULL
    }

    /**
     * Inner class, so each instance belongs to the helper that built appMap; the int fields hold
     * resource ids.
     */
    public class AppData {
        public int resourcePrefKey;
        public int resourceName;
        public int resourceDescription;
        public int resourceIcon;
        /**
         * packageName is used for every store except AMAZON.
         */
        public String packageName;
        /**
         * Holds either a store package name or a web address, as the table entries show.
         */
        public String packageAmazonName;
        /**
         * Null until getPreferences finds the matching preference on the screen.
         */
        public Icon preferenceIcon;

        public AppData(int resourcePrefKey, int resourceName, int resourceDescription, int resourceIcon, String packageName, String packageAmazonName) {
            this.resourcePrefKey = resourcePrefKey;
            this.resourceName = resourceName;
            this.resourceDescription = resourceDescription;
            this.resourceIcon = resourceIcon;
            this.packageName = packageName;
            this.packageAmazonName = packageAmazonName;
        }
    }

    // entries with resourcePrefKey -1 have no preference on the preference screen
    public HashMap<AppName,AppData> appMap = new HashMap<AppName,AppData>() {{
        put(AppName.FIREWORKS, new AppData(R.string.pref_appkey_fireworks, R.string.app_name_fireworks, R.string.app_summary_fireworks, R.drawable.ic_app_fireworks, "com.samplestudio.lw.newyears.lite", "com.samplestudio.lw.newyears.lite.amz"));
        put(AppName.CHRISTMAS_COUNTDOWN, new AppData(R.string.pref_appkey_christmas_countdown, R.string.app_name_christmas_countdown, R.string.app_summary_christmas_countdown, R.drawable.ic_app_christmas_countdown, "com.samplestudio.lw.clockdown.lite.gle", "com.samplestudio.lw.clockdown.lite.gle"));
        put(AppName.CHRISTMAS_SANTA, new AppData(R.string.pref_appkey_christmas_santa, R.string.app_name_christmas_santa, R.string.app_summary_christmas_santa, R.drawable.ic_app_christmas_santa, "com.samplestudio.lw.santami.lite.gle", "com.samplestudio.lw.santami.lite.amz"));
        put(AppName.XMAS_3D_TREE, new AppData(R.string.pref_appkey_xmas_3d_tree, R.string.app_name_xmas_3d_tree, R.string.app_summary_xmas_3d_tree, R.drawable.ic_app_xmas_3d_tree, "com.samplestudio.lw.xmastree.lite", "com.samplestudio.lw.xmastree.lite"));
        put(AppName.NEW_YEAR_COUNTDOWN, new AppData(R.string.pref_appkey_new_year_countdown, R.string.app_name_new_year_countdown, R.string.app_summary_new_year_countdown, R.drawable.ic_app_new_year_countdown, "com.samplestudio.lw.newyearscountdown.free", "com.samplestudio.lw.newyearscountdown.free"));
        put(AppName.HEARTS, new AppData(R.string.pref_appkey_hearts, R.string.app_name_hearts, R.string.app_summary_hearts, R.drawable.ic_app_hearts, "com.samplestudio.lw.valentines.gle.lite", "com.samplestudio.lw.valentines.amz.lite"));
        put(AppName.NEW_YEAR_COUNTDOWN_SNOW, new AppData(R.string.pref_appkey_new_year_countdown_snow, R.string.app_name_new_year_countdown_snow, R.string.app_summary_new_year_countdown_snow, R.drawable.ic_app_new_year_countdown_snow_free, "com.samplestudio.lw.clockdown.lite.gle", "com.samplestudio.lw.clockdown.lite.gle"));
        put(AppName.FLOWERS, new AppData(R.string.pref_appkey_flowers, R.string.app_name_flowers, R.string.app_summary_flowers, R.drawable.ic_app_flowers, "com.samplestudio.lw.flowers", "http://www.samplestudio.example/apps/Flowers"));
        put(AppName.DEPTH_BEAM, new AppData(R.string.pref_appkey_depthbeam, R.string.app_name_depthbeam, R.string.app_summary_depthbeam, R.drawable.ic_app_depthbeam, "com.samplestudio.lw.depthbeam", "com.samplestudio.lw.depthbeam.amz"));
        put(AppName.SPARKS, new AppData(R.string.pref_appkey_sparks, R.string.app_name_sparks, R.string.app_summary_sparks, R.drawable.ic_app_sparks, "com.samplestudio.lw.nexus4dots", "http://www.samplestudio.example/apps/Sparks"));
        put(AppName.NATURE_TREE_FULL, new AppData(-1, R.string.app_name_nature_tree_full, R.string.app_summary_nature_tree_full, R.drawable.ic_app_nature_tree_full, "com.samplestudio.lw.naturemagictree.full", "http://www.samplestudio.example/apps/Nature_Tree"));
        put(AppName.NATURE_TREE, new AppData(R.string.pref_appkey_nature, R.string.app_name_nature_tree_free, R.string.app_summary_nature_tree_free, R.drawable.ic_app_nature_tree_free, "com.samplestudio.lw.naturemagictree.free", "http://www.samplestudio.example/apps/Nature_Tree"));

        put(AppName.HALLOWEEN_LIGHTS_FULL, new AppData(-1, R.string.app_name_halloween_lights_full, R.string.app_summary_halloween_lights_full, R.drawable.ic_app_halloween_lights_full, "com.samplestudio.livewallpaper.halloweenworldii", "com.samplestudio.livewallpaper.halloweenworldii"));
        put(AppName.HALLOWEEN_LIGHTS, new AppData(R.string.pref_appkey_halloween_lights, R.string.app_name_halloween_lights_free, R.string.app_summary_halloween_lights_free, R.drawable.ic_app_halloween_lights, "com.samplestudio.livewallpaper.trial.halloweenworldii", "http://www.samplestudio.example/apps/Halloween_Lights"));
        put(AppName.LTTLE_WITCH_FULL, new AppData(-1, R.string.app_name_little_witch_full, R.string.app_summary_little_witch_full, R.drawable.ic_app_little_witch, "com.samplestudio.lw.halloweenfly.gle", "com.samplestudio.lw.halloweenfly.amz"));
        put(AppName.LTTLE_WITCH, new AppData(R.string.pref_appkey_little_witch, R.string.app_name_little_witch_free, R.string.app_summary_little_witch_free, R.drawable.ic_app_little_witch, "com.samplestudio.lw.halloweenfly.lite.gle", "http://www.samplestudio.example/apps/Halloween_Fly"));
        put(AppName.HALLOWEEN_WORLD, new AppData(R.string.pref_appkey_halloween_world, R.string.app_name_halloween_world, R.string.app_summary_halloween_world, R.drawable.ic_app_halloween_world, "com.samplestudio.livewallpaper.halloweenworlds", "com.samplestudio.livewallpaper.halloweenworlds"));
        put(AppName.ZOMBIE_DARE, new AppData(R.string.pref_appkey_zombie_dare, R.string.app_name_zombie_dare, R.string.app_summary_zombie_dare, R.drawable.ic_app_zombie_dare_halloween_seasson, "com.samplestudio.game.halloweenminigames", "http://www.samplestudio.example/apps/Zombie_Dare"));
        put(AppName.HALLOWEEN_GREETING_CARDS, new AppData(R.string.pref_appkey_halloween_greetings_cards, R.string.app_name_halloween_greetings_cards, R.string.app_summary_halloween_greetings_cards, R.drawable.ic_app_halloween_greetings_cards, "com.samplestudio.ecards.halloweenworlds", "com.samplestudio.ecards.halloweenworlds"));

        put(AppName.CHRISTMAS_COUNTDOWN_FULL, new AppData(-1, R.string.app_name_christmas_countdown_full, R.string.app_summary_christmas_countdown_full, R.drawable.ic_app_christmas_countdown_full, "com.samplestudio.lw.christmascountdown.gle", "com.samplestudio.lw.christmascountdown.gle"));
        put(AppName.CHRISTMAS_SANTA_FULL, new AppData(-1, R.string.app_name_christmas_santa_full, R.string.app_summary_christmas_santa_full, R.drawable.ic_app_christmas_santa, "com.samplestudio.lw.santami.hd.gle", "com.samplestudio.lw.santami.hd.amz"));
        put(AppName.XMAS_3D_TREE_FULL, new AppData(-1, R.string.app_name_xmas_3d_tree_full, R.string.app_summary_xmas_3d_tree_full, R.drawable.ic_app_xmas_3d_tree, "com.samplestudio.lw.xmastree", "com.samplestudio.lw.xmastree"));
        put(AppName.NEW_YEAR_COUNTDOWN_FULL, new AppData(-1, R.string.app_name_new_year_countdown_full, R.string.app_summary_new_year_countdown_full, R.drawable.ic_app_new_year_countdown, "com.samplestudio.lw.newyearscountdown.full", "com.samplestudio.lw.newyearscountdown.full"));
        put(AppName.HEARTS_FULL, new AppData(-1, R.string.app_name_hearts_full, R.string.app_summary_hearts_full, R.drawable.ic_app_hearts, "com.samplestudio.lw.valentines.gle", "com.samplestudio.lw.valentines.amz"));
        put(AppName.NEW_YEAR_COUNTDOWN_SNOW_FULL, new AppData(-1, R.string.app_name_new_year_countdown_snow_full, R.string.app_summary_new_year_countdown_snow_full, R.drawable.ic_app_new_year_countdown_snow_full, "com.samplestudio.lw.christmascountdown.gle", "com.samplestudio.lw.christmascountdown.gle"));

        put(AppName.WEATHER_CLOCK, new AppData(R.string.pref_appkey_weather, R.string.app_name_weather, R.string.app_summary_weather, R.drawable.ic_app_weather, "com.samplestudio.lw.clockdown.gle", "com.samplestudio.lw.clockdown.amz"));
        put(AppName.CHRISTMAS_TIME, new AppData(R.string.pref_appkey_christmas_time, R.string.app_name_christmas_time_free, R.string.app_summary_christmas_time_free, R.drawable.ic_app_christmas_time, "com.samplestudio.lw.christmassymbols.free", "http://www.samplestudio.example/apps/Christmas_time"));
        put(AppName.NEW_YEAR_FIREWORKS, new AppData(R.string.pref_appkey_new_year_fireworks, R.string.app_name_new_year_fireworks, R.string.app_summary_fireworks, R.drawable.ic_app_new_year_fireworks, "com.samplestudio.lw.newyears.lite", "com.samplestudio.lw.newyears.lite.amz"));
        put(AppName.CHRISTMAS_TIME_FULL, new AppData(-1, R.string.app_name_christmas_time_full, R.string.app_summary_christmas_time_full, R.drawable.ic_app_christmas_time_full, "com.samplestudio.lw.christmassymbols.full", "http://www.samplestudio.example/apps/Christmas_time"));
    }};

    /**
     * Sets only mContext and the first list, which is what getCurrentAppName and
     * getCurrentAppSummary read. The first list must not be empty, since later index math divides
     * by its length.
     */
    public PromoAppsHelper(Context context, AppName[] firstAppNames) {
        mContext = context;

        mCurrentFirstAppIndex = 0;
        mFirstAppNameList = new AppData[firstAppNames.length];
        for (int i = 0; i < firstAppNames.length; i++) {
            mFirstAppNameList[i] = appMap.get(firstAppNames[i]);
        }
    }

    /**
     * Neither list may be empty, because addPreferences takes the counter modulo each list length.
     */
    public PromoAppsHelper(AppCompatPreferenceActivity appCompatPreferenceActivity, AppName[] firstAppNames, AppName[] secondAppNames) {
        mAppCompatPreferenceActivity = appCompatPreferenceActivity;
        mFirstAppNameList = new AppData[firstAppNames.length];
        for (int i = 0; i < firstAppNames.length; i++)
            mFirstAppNameList[i] = appMap.get(firstAppNames[i]);

        mSecondAppNameList = new AppData[secondAppNames.length];
        for (int i = 0; i < secondAppNames.length; i++)
            mSecondAppNameList[i] = appMap.get(secondAppNames[i]);
    }

    /**
     * Static, so the rotation position survives new helpers and activities within the process, and
     * it is shared by all instances.
     */
    static int mPreferencesResumeCount = 0;
    /**
     * Static counter advanced once per call to getCurrentAppLinkKey.
     */
    static int mActivityResumeCount = 0;

    /**
     * Rebuilds the locked category with one app from each list. It does nothing when the category
     * is missing from the screen, and it depends on getPreferences having set preferenceIcon
     * first.
     */
    public void addPreferences(boolean isInfo) {
        PreferenceCategory preferenceCategory = (PreferenceCategory) mAppCompatPreferenceActivity.findPreference(mAppCompatPreferenceActivity.getResources().getString(R.string.pref_cat_morelws_locked));
        if (preferenceCategory != null) {

            // When isInfo is false, the counter is stepped back one before use and stepped forward
            // again at the end. A refresh therefore shows the same pair again instead of
            // advancing. With counter 3, a first list of 2 and a second list of 3, this gives
            // counter 2, indices 0 and 2, and counter 3 again.
            if (!isInfo) {
                mPreferencesResumeCount--;
                // The clamp keeps the very first refresh at index 0 rather than producing a
                // negative modulo.
                if (mPreferencesResumeCount < 0) mPreferencesResumeCount = 0;
            }

            // Clearing first stops entries from piling up across calls; any failure is ignored so
            // that adding still runs.
            try {
                preferenceCategory.removeAll();
            } catch (Exception e) {

            }

            mCurrentFirstAppIndex = (mPreferencesResumeCount % mFirstAppNameList.length);
            // If preferenceIcon is null or cannot be added, the catch swallows the error and the
            // slot stays empty.
            try {
                preferenceCategory.addPreference(mFirstAppNameList[mCurrentFirstAppIndex].preferenceIcon);
            } catch (Exception e) {
            }

            mCurrentSecondAppIndex = (mPreferencesResumeCount % mSecondAppNameList.length);
            try {
                preferenceCategory.addPreference(mSecondAppNameList[mCurrentSecondAppIndex].preferenceIcon);
            } catch (Exception e) {
            }

            // Advancing only after both adds means that an info call moves the next rotation on by
            // one.
            mPreferencesResumeCount++;
        }
    }

    /**
     * Reads the current index without moving it, so it matches what getCurrentAppName returns
     * until getCurrentAppLinkKey advances it.
     */
    public int getCurrentAppIconResource() {
        return mFirstAppNameList[mCurrentFirstAppIndex].resourceIcon;
    }

    /**
     * Returns the link for the app being shown now, then moves mCurrentFirstAppIndex to the next
     * app for the following call. The old index is saved in shownIndex first so the returned link
     * matches what was displayed.
     */
    public String getCurrentAppLinkKey(StoreSettings.Stores store) {
        // Example: with a list of 3, an index of 1 and a counter of 4, the link for entry 1 is
        // returned and the index becomes 5 % 3 = 2.
        int shownIndex = mCurrentFirstAppIndex;
        mActivityResumeCount++;
        mCurrentFirstAppIndex = mActivityResumeCount % mFirstAppNameList.length;

        if (store == StoreSettings.Stores.AMAZON) {
            return mFirstAppNameList[shownIndex].packageAmazonName;
        } else {
            return mFirstAppNameList[shownIndex].packageName;
        }
    }

    /**
     * Uses mContext, which only the two-argument constructor sets.
     */
    public String getCurrentAppName() {
        return mContext.getResources().getString(mFirstAppNameList[mCurrentFirstAppIndex].resourceName);
    }

    public String getCurrentAppSummary() {
        return mContext.getResources().getString(mFirstAppNameList[mCurrentFirstAppIndex].resourceDescription);
    }

    /**
     * Searches the first list, then the second, and returns the identifier of the first entry
     * whose preference key string equals key. It returns an empty string when nothing matches.
     * Every listed entry needs a real resourcePrefKey, because getString is called on it.
     */
    public String getPackage (StoreSettings.Stores store, String key) {

        boolean isMatched = false;
        String packageResult = "";

        for (int i = 0; i < mFirstAppNameList.length; i++) {
            if (key.equals(mAppCompatPreferenceActivity.getResources().getString(mFirstAppNameList[i].resourcePrefKey))) {
                isMatched = true;

                if (store == StoreSettings.Stores.AMAZON) {
                    packageResult = mFirstAppNameList[i].packageAmazonName;
                } else {
                    packageResult = mFirstAppNameList[i].packageName;
                }
                break;
            }
        }

        // The second list is searched only when the first had no match, so a key present in both
        // resolves to the first list's entry.
        if (!isMatched) {
            for (int i = 0; i < mSecondAppNameList.length; i++) {

                if (key.equals(mAppCompatPreferenceActivity.getResources().getString(mSecondAppNameList[i].resourcePrefKey))) {


                    if (store == StoreSettings.Stores.AMAZON) {
                        packageResult = mSecondAppNameList[i].packageAmazonName;
                    } else {
                        packageResult = mSecondAppNameList[i].packageName;
                    }

                    break;
                }
            }
        }

        return packageResult;
    }

    /**
     * Uses the same matching as getPackage, so a true result here means getPackage will return an
     * identifier from the same entry.
     */
    public boolean checkClick(String key) {
        boolean isMatched = false;

        for (int i = 0; i < mFirstAppNameList.length; i++) {
            if (key.equals(mAppCompatPreferenceActivity.getResources().getString(mFirstAppNameList[i].resourcePrefKey))) {
                isMatched = true;
                break;
            }
        }

        if (!isMatched) {
            for (int i = 0; i < mSecondAppNameList.length; i++) {

                if (key.equals(mAppCompatPreferenceActivity.getResources().getString(mSecondAppNameList[i].resourcePrefKey))) {
                    isMatched = true; break;
                }
            }
        }

        return isMatched;
    }

    /**
     * Must run before addPreferences, since it is the only place that sets preferenceIcon on table
     * entries. Entries with key -1 are skipped in both passes.
     */
    public void getPreferences() {
        Object[] apps = appMap.values().toArray();

        // The first pass sizes the array from the entries that have a preference key.
        int count = 0;
        for (int i = 0; i < apps.length; i++) {
            AppData appData = ((AppData) apps[i]);
            if (appData.resourcePrefKey != -1) {
                count++;
            }
        }
        mFeaturedAppsPreferences = new Icon[count];
        int j = 0;
        for (int i = 0; i < apps.length; i++) {
            try {
                AppData appData = ((AppData) apps[i]);
                if (appData.resourcePrefKey != -1) {
                    // findPreference may return null when the screen lacks that key. The null is
                    // still stored on the entry, but j does not advance, so the next found
                    // preference overwrites the slot.
                    mFeaturedAppsPreferences[j] = (Icon) mAppCompatPreferenceActivity.findPreference(mAppCompatPreferenceActivity.getResources().getString(appData.resourcePrefKey));
                    appData.preferenceIcon = mFeaturedAppsPreferences[j];
                    // only found preferences take a slot
                    if (mFeaturedAppsPreferences[j] != null) {
                        j++;
                    }
                }
            } catch (Exception e) {
            }
        }

    }
}
