/*
 * Runs the welcome screen of a live wallpaper app and leaves the flavor config, UI setup, settings
 * screen and ads helper to a subclass. onCreate picks the layout with or without Google+ features,
 * then hides views and sets up ads or promotions for the free or full version. actionOpen launches
 * the wallpaper preview, and a retry counter carried through onActivityResult and onResume falls
 * back to the chooser and then to a manual hint. In the free version, a user action an
 * interstitial interrupts is recorded and replayed from onInterstitialClosed. onResume decides
 * between the one-time install dialog, the rate dialog and a scroll to the featured app, with the
 * package-private SharedPreferences holding state across launches.
 */
package com.norlano.ui;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlano.ui.ads.AdsActionsInterface;
import com.norlano.ui.ads.AdsHelperInterface;
import com.norlano.ui.flavor.FlavorConfigBase;
import com.norlano.ui.promo.PromoAppsHelper;
import com.norlano.ui.promo.StoreSettings;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Receives button callbacks from the install and rate dialogs and the close event from the ads
 * helper, so every user path back into the screen runs through the action methods below.
 */
public abstract class WelcomeBaseActivity extends AppCompatActivity implements DialogInstall.ActionsInterface, DialogRate.ActionsInterface, AdsActionsInterface
{
    /**
     * The two request codes let onActivityResult tell the +1 flow apart from the wallpaper preview
     * flow.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 172;
    private static final int OPEN_PREVIEW_REQUEST_CODE = 173;

    /**
     * Built in onCreate from the package name and handed to the +1 button on every onResume.
     */
    private String PLUSONE_URL;
    /**
     * The default is replaced in onCreate from the flavor config before any code branches on it.
     */
    private boolean mFreeVersion = true;

    /**
     * Once the main layout has failed to inflate, this persisted flag makes later launches go
     * straight to the layout without Google+.
     */
    static final String PREF_KEY_REMOVE_GPLUS = "remove_gplus_features";
    boolean mRemoveGPlusFeatures = false;
    boolean mPlusOneIsCLicked = false;
    boolean mShowRateDialog = false;

    /**
     * Records which action an interstitial interrupted, so that onInterstitialClosed can run it
     * again once the ad is gone.
     */
    enum InterstitialTrigerActions{SETTINGS,OPEN,SHARE}
    InterstitialTrigerActions mInterstitialTrigerActions = InterstitialTrigerActions.OPEN;
    /**
     * Non-null while a rate dialog is up; each rate dialog callback sets it back to null, and
     * showRateDialog checks it to avoid stacking a second dialog.
     */
    DialogFragment mDialogFragment;
    AppCompatDialogFragment mDialogFragmentInstall;
    PlusOneButton mPlusOneButton;

    // creation parameters

    public int[] mIdViewsToRemoveOnFree = {};
    /**
     * Subclasses fill these arrays in initUI, which runs before onCreate reads them. Every id must
     * exist in the inflated layout, or findViewById returns null and setVisibility throws.
     */
    public int[] mIdViewsToRemoveOnFull = {};
    /**
     * The list that matches the version is passed to PromoAppsHelper in onCreate, and onResume
     * then shows that helper's current app.
     */
    public PromoAppsHelper.AppName[] mFeaturedFreeApps = {};
    public PromoAppsHelper.AppName[] mFeaturedFullApps = {};
    /**
     * Assigned in onCreate only after initUI returns, so initUI must not use it.
     */
    public AdsHelperInterface mAdsHelperInterface;

    // helper

    PromoAppsHelper mPromoAppsHelper;
    FlavorConfigBase mFlavorConfig;

    // to avoid preview trick we show custom message

    public void ShowManualOpenMsg()
    {
        // Resetting the counter makes the next tap start over with the direct preview.
        Toast.makeText(this, getString(R.string.manual_set_lw)+" "+getString(R.string.app_name)+" "+getString(R.string.please_choose_lw_2), Toast.LENGTH_LONG).show();
        mOpenTries = 0;
    }

    // ------------------------------------------------------------------------------
    //
    // OPEN ACTIONS
    //
    // ------------------------------------------------------------------------------

    int mOpenTries = 0;

    /**
     * Works through up to three stages, tracked by mOpenTries. At 0 on API 16 or later it opens
     * this app's own preview. At 1 it opens the generic live wallpaper chooser. At 2 it only shows
     * a hint. For example, if the first preview returns without launching, onActivityResult moves
     * the counter from 0 to 1 and onResume retries with the chooser. If that also fails, the
     * counter becomes 2 and the next retry shows the hint and resets it to 0.
     */
    public void actionOpen(View view)
    {
        // A shown interstitial defers the open: the trigger is recorded and onInterstitialClosed
        // calls this method again. Only the full version arms the rate dialog here.
        mAdsHelperInterface.prepareInterstital();
        if(mFreeVersion)
        {
            if(mAdsHelperInterface.checkInterstitialState())
            {
                mInterstitialTrigerActions = InterstitialTrigerActions.OPEN;
                return;
            }
        }else
            mShowRateDialog = true; // Only on full

        // Cleared here so that onResume retries only when a new preview result sets it again.
        mTryOtherOpenMethod = false;

        // onActivityResult reads this flag back, and a value still false after the preview returns
        // counts as a failed attempt. commit writes it synchronously, so the reset is stored
        // before the intent starts.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("pref_previewislaunched", false);
        editor.commit();

        if (mOpenTries < 2)
        {
            try
            {
                Intent intent = new Intent();

                // The direct preview needs the change-live-wallpaper action from API 16, and it is
                // tried only on the first attempt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mOpenTries == 0) // 0 == first time
                {
                    // The service class comes from the runtime subclass's package plus
                    // getWSPartialPath. A subclass in package a.b would target a.b.service.GLWS.
                    ComponentName wallpaperService = new ComponentName(getPackageName(), getPackagePath() + getWSPartialPath());

                    intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperService);
                } else
                {
                    // Fallback: open the live wallpaper chooser

                    if (mOpenTries == 0)
                        mOpenTries = 1;

                    // On older platforms the counter is raised from 0 to 1 here, so the next retry
                    // after this chooser goes straight to the hint.
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    Toast.makeText(this, getString(R.string.please_choose_lw_1)+" "+getString(R.string.app_name)+" "+getString(R.string.please_choose_lw_2), Toast.LENGTH_LONG).show();
                }

                // The outcome comes back to onActivityResult under OPEN_PREVIEW_REQUEST_CODE.
                startActivityForResult(intent, OPEN_PREVIEW_REQUEST_CODE);

            } catch (Exception e)
            {
                // If the direct preview cannot be started, the chooser is tried once. Any later
                // failure shows the manual hint, and errors from the chooser itself are ignored.
                try // 1st fallback
                {
                    if (mOpenTries == 0)
                    {
                        mOpenTries = 1;

                        Intent i = new Intent();
                        i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                        Toast.makeText(this, getString(R.string.please_choose_lw_1)+" "+getString(R.string.app_name)+" "+getString(R.string.please_choose_lw_2), Toast.LENGTH_LONG).show();

                        startActivityForResult(i, OPEN_PREVIEW_REQUEST_CODE);
                    } else // 2nd fallback
                        ShowManualOpenMsg();

                } catch (Exception e1)
                {
                    // nothing to do
                }
            }
        } else
            ShowManualOpenMsg();
    }

    // ------------------------------------------------------------------------------
    //
    // GENERAL ACTIONS
    //
    // ------------------------------------------------------------------------------


    public void actionPremium(View view)
    {
        // Opens the store entry for the premium package in the store the flavor selected, passing
        // the ads helper's tracking trail.
        StoreSettings.openStore(this,StoreSettings.CURRENT_STORE,getPremiumPackageName(),mAdsHelperInterface.getGooglePlayTrackTrail());
    }

    public void actionSettings(View view)
    {
        // Goes through startSettingsActivity, so the free version may show an interstitial first.
        startSettingsActivity(null);
    }

    public void actionShare(View view)
    {
        CommonActions.actionShare(this, R.string.app_name,StoreSettings.CURRENT_STORE);
    }

    public void actionSupport(View view)
    {
        CommonActions.actionSupport(this, R.string.app_name,StoreSettings.CURRENT_STORE);
    }

    public void actionFeatured(View view)
    {
        // Opens the store for the app PromoAppsHelper currently features.
        StoreSettings.openStore(this,StoreSettings.CURRENT_STORE,mPromoAppsHelper,mAdsHelperInterface.getGooglePlayTrackTrail());
    }

    public void actionVisitUs(View view)
    {
        // The catch covers devices with nothing to handle a view intent, such as no browser.
        try
        {
            Uri uri = Uri.parse("http://www.studio.example/apps");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e)
        {
            //
        }
    }

    // ------------------------------------------------------------------------------
    //
    // Child should handle
    //
    // ------------------------------------------------------------------------------

    protected abstract FlavorConfigBase getFlavorConfig();
    /**
     * Runs in onCreate right after setContentView, while the views exist but ads and promotions
     * are not yet set up.
     */
    protected abstract void initUI();
    /**
     * The activity startSettingsActivity launches.
     */
    protected abstract Class getSettingsClass();
    /**
     * Called once in onCreate after initUI. Its result then serves the banner, interstitial and
     * store tracking calls.
     */
    protected abstract AdsHelperInterface getAdsHelper();

    // ------------------------------------------------------------------------------
    //
    // OVERRIDES
    //
    // ------------------------------------------------------------------------------

    boolean mTryOtherOpenMethod = false;
    /**
     * A +1 result sets the flag for the rate dialog on first success only, since the persisted
     * plusone_clicked marks it as already done. A preview result feeds the retry counter used by
     * actionOpen.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data)
    {
        if (requestCode == PLUS_ONE_REQUEST_CODE && resultCode == RESULT_OK)
        {
            if(mPrefs.getBoolean("plusone_clicked", false) == false)
                mPlusOneIsCLicked = true;

            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean("plusone_clicked", true);
            editor.commit();
        }

        if (requestCode == OPEN_PREVIEW_REQUEST_CODE)
        {
            // If preview was launched less than 2 times we'll try again

            if (mPrefs.getBoolean("pref_previewislaunched", false) == false)
            {
                // A preview that did not launch bumps the counter and schedules a retry. A
                // successful launch resets the counter, so the next open starts again with the
                // direct preview.
                if (mOpenTries < 2)
                {
                    mOpenTries++;

                    // But we'll do it only at the end of the next "onResume"

                    mTryOtherOpenMethod = true;
                }
            }else
                mOpenTries = 0;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order of steps matters: the flavor config must exist before isFreeVersion is read, and
     * prefs must exist before the Google+ flag is read.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mFlavorConfig = getFlavorConfig();
        // Stored in a static field, so every later store call uses this flavor's store.
        StoreSettings.CURRENT_STORE = mFlavorConfig.getStore();
        mFreeVersion = isFreeVersion();
        mShowRateDialog = !mFreeVersion;

        // Private preferences named after the package, shared by every preference read and write
        // in this class.
        mPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // G+ features may have been removed on an earlier launch
        mRemoveGPlusFeatures = mPrefs.getBoolean(PREF_KEY_REMOVE_GPLUS, false);

        // An exception while inflating the main layout switches to the alternate layout, and the
        // choice is persisted for later launches.
        if (!mRemoveGPlusFeatures)
        {
            try
            {
                setContentView(R.layout.welcome);
            } catch (Exception e)// try without google+
            {
                mRemoveGPlusFeatures = true; // force
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean(PREF_KEY_REMOVE_GPLUS, true);
                editor.commit();
            }
        }

        if (mRemoveGPlusFeatures)
        {
            setContentView(R.layout.welcome_withoutgplus);
        }

        initUI();

        mAdsHelperInterface = getAdsHelper();

        // The free version hides the listed views, promotes the free app list and puts banner ads
        // into mainAdLayout.
        if (mFreeVersion)
        {
            // No premium

            for (int i = 0; i < mIdViewsToRemoveOnFree.length; ++i)
            {
                int id = mIdViewsToRemoveOnFree[i];
                findViewById(id).setVisibility(View.GONE);
            }

            mPromoAppsHelper = new PromoAppsHelper(this, mFeaturedFreeApps);

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainAdLayout);
            mAdsHelperInterface.initAds(this,linearLayout);
        } else
        {
            // The full version hides the premium entry, the premium card and the ad container,
            // along with the subclass's listed views.
            findViewById(R.id.actionPremium).setVisibility(View.GONE);
            findViewById(R.id.cardContainerPremium).setVisibility(View.GONE);
            findViewById(R.id.mainAdLayout).setVisibility(View.GONE);

            for (int i = 0; i < mIdViewsToRemoveOnFull.length; ++i)
            {
                int id = mIdViewsToRemoveOnFull[i];
                findViewById(id).setVisibility(View.GONE);
            }

            mPromoAppsHelper = new PromoAppsHelper(this, mFeaturedFullApps);
        }

        try
        {
            // Failures when locking the screen to portrait are ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e)
        {
            //
        }

        this.PLUSONE_URL = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The launcher icon stands in as the navigation icon of the support action bar.
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        try
        {
            // mPlusOneButton is used only in onResume, and only while Google+ features are kept.
            mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        } catch (Exception e)
        {
            //
        }

        try
        {
            // Shows the package version name. Any lookup failure leaves the label unchanged.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            ((TextView) findViewById(R.id.welcomeVersion)).setText("( v"+version+" )");
        } catch (Exception e)
        {
            //
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Banners are set up only in the free version, so only that version pauses, resumes and
        // destroys them.
        if(mFreeVersion)
            mAdsHelperInterface.destroyBanner();
        super.onDestroy();
    }

    @Override
    public void onInterstitialClosed()
    {
        // Replays the deferred action. OPEN also arms mShowRateDialog, so the next onResume can
        // prompt even in the free version.
        if(mInterstitialTrigerActions == InterstitialTrigerActions.OPEN)
        {
            mShowRateDialog = true;
            actionOpen(null);
        }else if(mInterstitialTrigerActions == InterstitialTrigerActions.SETTINGS)
        {
            actionSettings(null);
        }else if(mInterstitialTrigerActions == InterstitialTrigerActions.SHARE)
        {
            actionShare(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The action_settings item runs actionSupport, while action_share runs the share action.
        if (id == R.id.action_settings)
        {
            actionSupport(null);
            return true;
        } else if (id == R.id.action_share)
        {
            actionShare(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(mFreeVersion)
            mAdsHelperInterface.pauseBanner();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The +1 button is set up again on each resume when Play services reports success (0). Any
        // exception, including one from a missing button, is ignored.
        if (!mRemoveGPlusFeatures)
        {
            try
            {
                if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0)
                {
                    mPlusOneButton.initialize(PLUSONE_URL, new PlusOneButton.OnPlusOneClickListener()
                    {
                        @Override
                        public void onPlusOneClick(final Intent intent)
                        {
                            try
                            {
                                startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
                            } catch (Exception e)
                            {
                                // If the +1 intent cannot start, the flag is set anyway so that
                                // the rate dialog still appears.
                                mPlusOneIsCLicked = true;
                            }
                        }
                    });
                }
            } catch (Exception e)
            {
                //
            }
        }

        ((ImageView)findViewById(R.id.imageViewFeatured)).setImageResource(mPromoAppsHelper.getCurrentAppIconResource());
        ((TextView)findViewById(R.id.textViewFeaturedTitle)).setText(mPromoAppsHelper.getCurrentAppName());
        ((TextView)findViewById(R.id.textViewFeaturedSummary)).setText(mPromoAppsHelper.getCurrentAppSummary());

        // should be called in onResume only
        if(mFreeVersion)
            mAdsHelperInterface.resumeBanner();

        // The install dialog appears only on the first resume, because the flag defaults to true
        // and is stored as false before the dialog opens.
        if(mPrefs.getBoolean("launchinstalldialog", true))
        {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean("launchinstalldialog", false);
            editor.commit();
            showInstallDialog();
        }else
        {
            // Checks whether the active live wallpaper belongs to this package.
            WallpaperManager wpm = WallpaperManager.getInstance(this);
            WallpaperInfo wi = wpm.getWallpaperInfo();

            // Because && binds tighter than ||, a pending +1 enters this branch even when this
            // app's wallpaper is not active.
            if (wi != null && wi.getPackageName().equals(getPackageName()) || mPlusOneIsCLicked)
            {
                // nosomore is set by the rate and never-show callbacks, and it stops all later
                // rate prompts.
                if (!mPrefs.getBoolean("nosomore", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    if ((mShowRateDialog && DialogRate.waitTimeEnd()) || mPlusOneIsCLicked)
                    {
                        mShowRateDialog = false;
                        mPlusOneIsCLicked = false;
                        showRateDialog();
                    }
                }

                // Clearing the flag on every path through this branch keeps a +1 from prompting
                // twice.
                mPlusOneIsCLicked = false;
            } else
            {
                // The wallpaper is not active: the free version collapses the app bar and scrolls
                // to the featured app, once per arming of mShowRateDialog.
                if (mFreeVersion)
                {
                    if(mShowRateDialog)
                    {
                        mShowRateDialog = false;
                        // Collapse the app bar and scroll to the featured app
                        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
                        appBarLayout.setExpanded(false);
                        // The scroll runs 100 ms later on the main thread, after this resume pass
                        // and the collapse request.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                NestedScrollView scrollView = (NestedScrollView)findViewById(R.id.scrollView);
                                scrollView.scrollTo(0,findViewById(R.id.actionTitleFeatured).getTop());
                            }
                        }, 100);
                    }
                }
            }
        }

        // The retry scheduled by onActivityResult runs last, after the dialog logic above.
        if(mTryOtherOpenMethod)
            doOpenClick();// retry
    }

    // We keep a holder to check if we already created the rate dialog fragment

    void showInstallDialog()
    {
        // Uses the support fragment manager, while the rate dialog uses the framework one.
        mDialogFragmentInstall = DialogInstall.newInstance(R.string.app_name);
        mDialogFragmentInstall.show(getSupportFragmentManager(), "installdialog");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void showRateDialog()
    {
        // The null check on the holder keeps a second rate dialog from opening while one is still
        // showing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            if(mDialogFragment == null)
            {
                mDialogFragment = DialogRate.newInstance(R.string.take_a_moment);
                mDialogFragment.show(getFragmentManager(), "ratedialog");
            }
    }

    protected String getPackagePath()
    {
        // Resolves from the runtime class, so it gives the subclass's package and not
        // com.norlano.ui.
        return getClass().getPackage().getName();
    }

    public boolean isFreeVersion()
    {
        // mFlavorConfig must be set first, which onCreate does before calling this.
        return mFlavorConfig.isFreeVersion();
    }

    public String getPremiumPackageName()
    {
        return mFlavorConfig.getPremiumPackageName();
    }

    protected SharedPreferences mPrefs;

    /**
     * The dialog's instructions button triggers no action here.
     */
    @Override
    public void doInstructionsClick()
    {
    }

    @Override
    public void doRateClick()
    {
        // Rating also turns off future prompts, then opens this package's store entry.
        doNeverShowClick();
        StoreSettings.openStore(this,StoreSettings.CURRENT_STORE,getPackageName());
        mDialogFragment = null;
    }

    @Override
    public void doMaybeClick()
    {
        mDialogFragment = null;
    }

    @Override
    public void doNeverShowClick()
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("nosomore", true);
        editor.commit();
        mDialogFragment = null;
    }

    @Override
    public void doOpenClick()
    {
        // Serves both as the install dialog's open button and as the retry hook onResume calls.
        actionOpen(null);
    }

    public String getWSPartialPath()
    {
        // Subclasses may override this to point at another service class, relative to
        // getPackagePath.
        return ".service.GLWS";
    }

    public void startSettingsActivity()
    {
        startSettingsActivity(null);
    }

    /**
     * The free version may show an interstitial first and reopen settings from
     * onInterstitialClosed. Only the full version adds whichPref as a boolean extra keyed by the
     * enum constant's name, so a constant named FOO gives the extra FOO=true.
     */
    public void startSettingsActivity(Enum whichPref)
    {
        mAdsHelperInterface.prepareInterstital();
        if(mFreeVersion && mAdsHelperInterface.checkInterstitialState())
        {
            mInterstitialTrigerActions = InterstitialTrigerActions.SETTINGS;
            return;
        }

        // Will be called by onInterstitialClosed

        Intent i = new Intent(this, getSettingsClass());

        if(whichPref != null && !mFreeVersion)
            i.putExtra(whichPref.name(), true);

        startActivity(i);
    }
}
