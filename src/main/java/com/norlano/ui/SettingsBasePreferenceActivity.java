package com.norlano.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.LinearLayout;

import com.norlano.ui.ads.AdsActionsInterface;
import com.norlano.ui.ads.AdsHelperInterface;
import com.norlano.ui.flavor.FlavorConfigBase;
import com.norlano.ui.promo.PromoAppsHelper;
import com.norlano.ui.promo.StoreSettings;

import java.util.ArrayList;

/**
 * Settings screen of a wallpaper: builds the section a subclass lists in initUI, keeps the listed
 * summaries up to date, and in the free version shows the promo rows and a banner.
 */
public abstract class SettingsBasePreferenceActivity extends AppCompatPreferenceActivity implements AdsActionsInterface, SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * A section of the settings and its preference XML.
     */
    public static class SettingAction
    {
        /**
         * mSection.name() is the boolean extra that picks this section in onCreate.
         */
        Enum mSection;
        int mXmlRes;

        public SettingAction(Enum section, int xmlRes)
        {
            mSection = section;
            mXmlRes = xmlRes;
        }
    }

    /**
     * A preference of a section whose summary follows its value. mPreference is filled when the
     * section is shown.
     */
    public static class PreferenceKey
    {
        Enum mSection;
        public String mPreferenceKey;
        /**
         * Stays null until its section is shown; onSharedPreferenceChanged skips it while null.
         */
        public Preference mPreference;

        // The two flags are true and false at every call, and nothing tells what they switch.
        public PreferenceKey(Enum section, String preferenceKey, boolean flag1, boolean flag2)
        {
            mSection = section;
            mPreferenceKey = preferenceKey;
        }
    }

    // creation parameters, filled in initUI

    protected SettingAction[] mSettingActions = {};
    protected PromoAppsHelper.AppName[] mFeaturedFreeAppsFirstRow = {};
    protected PromoAppsHelper.AppName[] mFeaturedFreeAppsSecondRow = {};
    protected ArrayList<PreferenceKey> mPreferenceKeysToUpdateArrayList = new ArrayList<PreferenceKey>();

    // the prefs file named after the package, which the preferences persist to
    protected SharedPreferences mPrefs;

    /**
     * True until onCreate reads the flavor config.
     */
    boolean mFreeVersion = true;
    AdsHelperInterface mAdsHelperInterface;
    PromoAppsHelper mPromoAppsHelper;

    // ------------------------------------------------------------------------------
    //
    // Child should handle
    //
    // ------------------------------------------------------------------------------

    public abstract void initUI();
    protected abstract AdsHelperInterface getAdsHelper();
    protected abstract FlavorConfigBase getFlavorConfig();

    /**
     * Called after the section's XML is added and before the listed summaries are first set.
     */
    public void initScreen(SettingAction settingAction)
    {
    }

    /**
     * Called for every click, including promo rows, after any store page has been opened.
     */
    public void onPreferenceTreeClick(String preferenceKey)
    {
    }

    /**
     * Called once when the section is shown, then on each change of its key.
     */
    public void updateSummary(PreferenceKey preferenceKey)
    {
    }

    // ------------------------------------------------------------------------------
    //
    // OVERRIDES
    //
    // ------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FlavorConfigBase flavorConfig = getFlavorConfig();
        // Set before initUI, so the subclass and the store links see this flavor's store. The
        // field is static, so every screen shares it.
        StoreSettings.CURRENT_STORE = flavorConfig.getStore();
        mFreeVersion = flavorConfig.isFreeVersion();

        // The layout must exist before findViewById looks up the ad row below.
        setContentView(R.layout.aui_settings);
        initUI();

        // The section asked for by a boolean extra named after it, else the first one.
        SettingAction settingAction = mSettingActions[0];
        // initUI must list at least one section, since [0] is read above. If several extras are
        // set, the last listed section wins.
        for (SettingAction action : mSettingActions)
            if (getIntent().getBooleanExtra(action.mSection.name(), false))
                settingAction = action;

        // Set before the XML is added, so its preferences persist to the file named after the
        // package.
        getPreferenceManager().setSharedPreferencesName(getPackageName());
        addPreferencesFromResource(settingAction.mXmlRes);
        mPrefs = getPreferenceManager().getSharedPreferences();
        initScreen(settingAction);

        for (PreferenceKey preferenceKey : mPreferenceKeysToUpdateArrayList)
        {
            if (preferenceKey.mSection == settingAction.mSection)
            {
                // Null if the section's XML lacks the key; updateSummary still receives the entry.
                preferenceKey.mPreference = findPreference(preferenceKey.mPreferenceKey);
                updateSummary(preferenceKey);
            }
        }
        // Unregistered in onDestroy, before super.
        mPrefs.registerOnSharedPreferenceChangeListener(this);

        mAdsHelperInterface = getAdsHelper();
        if (mFreeVersion)
        {
            mPromoAppsHelper = new PromoAppsHelper(this, mFeaturedFreeAppsFirstRow, mFeaturedFreeAppsSecondRow);
            mPromoAppsHelper.getPreferences();
            // Only the free version calls initAds; every other ad call below is guarded by
            // mFreeVersion as well.
            mAdsHelperInterface.initAds(this, (LinearLayout) findViewById(R.id.settingsAdLayout));
        } else
        {
            findViewById(R.id.settingsAdLayout).setVisibility(View.GONE);
            // Only a direct child of the screen is removed, and nothing happens if there is none.
            Preference promoCategory = findPreference(getString(R.string.pref_cat_morelws_locked));
            if (promoCategory != null)
                getPreferenceScreen().removePreference(promoCategory);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mFreeVersion)
        {
            // each time the screen shows, the next promo apps
            mPromoAppsHelper.addPreferences(true);
            mAdsHelperInterface.resumeBanner();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mFreeVersion)
            mAdsHelperInterface.pauseBanner();
    }

    @Override
    protected void onDestroy()
    {
        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        if (mFreeVersion)
            mAdsHelperInterface.destroyBanner();
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // key can be null when the file is cleared on newer Android; equals then fails for every
        // entry.
        for (PreferenceKey preferenceKey : mPreferenceKeysToUpdateArrayList)
            if (preferenceKey.mPreference != null && preferenceKey.mPreferenceKey.equals(key))
                updateSummary(preferenceKey);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        String key = preference.getKey();
        // A promo row opens its store page with the ads helper's track trail appended.
        if (mFreeVersion && mPromoAppsHelper.checkClick(key))
            StoreSettings.openStore(this, StoreSettings.CURRENT_STORE, mPromoAppsHelper.getPackage(StoreSettings.CURRENT_STORE, key), mAdsHelperInterface.getGooglePlayTrackTrail());
        // The subclass hook sees promo keys too.
        onPreferenceTreeClick(key);
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    // The settings screen shows no interstitial.
    @Override
    public void onInterstitialClosed()
    {
    }

    /**
     * Shows the chosen entry of a list preference, from the given entries array, as its summary.
     */
    public void setSelectedEntryOnSummary(String key, int entriesRes)
    {
        ListPreference listPreference = (ListPreference) findPreference(key);
        // entriesRes must line up with the list's values, index for index. A stored value not in
        // the list gives -1 from findIndexOfValue.
        int index = listPreference.findIndexOfValue(mPrefs.getString(key, listPreference.getValue()));
        listPreference.setSummary(getResources().getStringArray(entriesRes)[index]);
    }
}
