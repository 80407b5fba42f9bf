/*
 * Runs one banner slot and one interstitial, and switches between an SDK banner and a promo banner
 * shown in a separate layout. initAds sets up the SDK once per process, builds the banner view and
 * wires the touch and cycle callbacks; requestAds then loads the banner and, when there is an
 * interstitial code and an actions callback, one interstitial. resumeBanner picks which of the
 * three layouts is visible from adsCycleHelper and bannerLoaded, and the cycle callback hides the
 * banner for one second at a time. checkInterstitialState, showInterstitial and the load callbacks
 * share the timing fields that space out loads and shows. setSharedPrefereces replaces the cycle
 * helper, so it must run before initAds for the cycle callback to stay on the helper in use.
 */
package com.norlano.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.norlano.ui.ads.AdCode;
import com.norlano.ui.ads.AdsActionsInterface;
import com.norlano.ui.ads.AdsHelperBase;
import com.norlano.ui.ads.AdsHelperInterface;
import com.norlano.ui.customview.LinearLayoutForInterceptTouch;
import com.norlano.ui.gdpr.GDPRBaseManager;
import com.norlano.ui.promo.PromoAppsHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.RequestConfiguration;

import consent.AdmobGDPRManager;
import cycle.AdsCycleHelper;
import cycle.CycleCallback;

import f2.j_2;
import f2.k_2;
import f2.m_2;

import java.util.ArrayList;
import java.util.List;

import o2.a_2;

import promo.PromoBannerView;

import res.R;

/**
 * Also observes the process lifecycle, which is used to tell when the app leaves the foreground
 * while an interstitial is on screen.
 */
public class AdsHelper extends AdsHelperBase implements LifecycleObserver {

    //--------------------------------Banner--------------------------------
    private f2.h_2 bannerView;
    //--------------------------------Interstitial--------------------------------
    private a_2 interstitialAd;

    //**************************** Internal configuration *****************************************
    boolean testMode = false;
    /**
     * Set only by setAdCodes; when true, initAds first tries a size fitted to the screen width.
     */
    boolean adaptiveBanner = false;

    static int interstitialCounter; //the counter for interstitials for the InterstitialCycle
    /**
     * Static, so it is shared by every instance; checkInterstitialState allows a show only when
     * more than 120000 ms have passed since this time.
     */
    static long lastInterstitialTime; //the time the last interstitial was allowed to show
    /**
     * Opens a 90000 ms window in checkInterstitialState; load callbacks also stamp it, which
     * pushes the next timed attempt back.
     */
    long lastAttemptTime = 0;  //The last time of load attempt

    public int interstitialCycle = 1;   //Value the interstitial counter is reset to after a show
    /**
     * Counts failures since the last reset; only the first failure after a reset stamps
     * lastAttemptTime.
     */
    private int failedLoadCount = 0;
    AdsActionsInterface actionsCallback;  //Sends actions to activities views, as green light to preload next iterstitial
    String appId;

    AdmobGDPRManager gdprManager;
    PromoBannerView promoView;
    AdsCycleHelper adsCycleHelper;
    SharedPreferences sharedPreferences;

    /**
     * Static, so it applies to every instance; resumeBanner compares it with usingNpa to
     * re-request ads after it changes.
     */
    static boolean nonPersonalizedAds = false; //default option, can replace with the ads dialog if using GDPR


    public AdsHelper() {
    }

    /**
     * Passes null codes and a null app id; initAds then reads the id from resources, and codes can
     * be given later through setAdCodes.
     */
    public AdsHelper(AdsActionsInterface c, boolean testRequest) {
        this(null, c, null, testRequest);
    }

    /**
     * A null codes array is skipped here, so no banner or interstitial code is set until
     * setAdCodes runs.
     */
    public AdsHelper(AdCode[] codes, AdsActionsInterface c, String _appId, boolean testRequest) {
        this.testMode = testRequest;
        this.actionsCallback = c;
        appId = _appId;
        if (codes != null)
            setAdCodes(codes);
        gdprManager = null;
        adsCycleHelper = new AdsCycleHelper(null);
    }

    @Override
    public GDPRBaseManager getGDPRManager(Context c, GDPRBaseManager.GDPRActionsInterface actions) {
        // Built on the first call and reused after that, so later calls ignore the context and
        // actions they pass.
        if (gdprManager == null)
            gdprManager = new AdmobGDPRManager(c, actions);
        return gdprManager;

    }

    /**
     * Converts the screen width to density-independent units before asking for a size, e.g. 1080
     * px at density 3.0 gives 360. Returns null when the result equals f2.f_2.q or any step
     * throws, and initAds then falls back to the fixed size.
     */
    private f2.f_2 calculateAdSize(Context context) {
        f2.f_2 adSize = null;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            float widthPixels = metrics.widthPixels;
            float density = metrics.density;
            int adWidth = (int) (widthPixels / density);
            // Get adaptive ad size and return for setting on the ad view.
            adSize = f2.f_2.c(context, adWidth);
            if (adSize == f2.f_2.q)
                adSize = null;
        } catch (Exception ex) {

        }
        return adSize;

    }


    /**
     * Records whether the last request built by buildAdRequest carried the npa extra.
     */
    boolean usingNpa = false;
    /**
     * Starts true, so the first resumeBanner runs its from-pause steps as well.
     */
    boolean paused = true;
    /**
     * Set on the first banner load callback and not cleared anywhere in this class.
     */
    boolean bannerLoaded = false;

    @Override
    public void initAds(Context context, LinearLayout bannerLayout, LinearLayout adLayout, LinearLayout fallbackLayout, PromoAppsHelper appsHelper) {

        super.initAds(context, bannerLayout, adLayout, fallbackLayout, appsHelper);

        // Used to load interstitials, and cast to Activity in showInterstitial.
        mainContext = context;

        try {
            // Removed again in destroyBanner; a failure to register is ignored and only the
            // stop-time click detection is lost.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (Exception ex) {

        }

        // Initialize the Google Mobile Ads SDK.
        if (appId == null)
            appId = context.getResources().getString(R.string.admob_app_id);
        // The flag is static, so SDK setup and the test device list run once per process even with
        // several instances.
        if (!adsInitialized) {
            m_2.a(context.getApplicationContext(),
                    new k2.c_2() {
                        @Override
                        public void a(k2.b_2 initializationStatus) {
                        }
                    });
            if (testMode) {
                List<String> testDeviceIds = new ArrayList<>();
                testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                testDeviceIds.add("ABCDE0123");
                testDeviceIds.add("2CFE6A5616DDBA0AB0661BE0A5C1DE46");
                testDeviceIds.add("A65A724AC2C9D11C05ACE9B4B95C77E1");
                testDeviceIds.add("673634675E5A46F8615C89F9A83DBFAA");
                testDeviceIds.add("315A2E8D384E23A6FD033DB350A72ACF");
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder()
                                .setTestDeviceIds(testDeviceIds)
                                .build();
                m_2.b(configuration);
            }

            adsInitialized = true;
        }
        // With no banner layout, the SDK is still set up, but bannerView stays null and the banner
        // methods that check it do nothing.
        if (bannerLayout == null)
            return;

        // Any exception in this block leaves the banner partly set up, e.g. a bannerLayout that is
        // not a LinearLayoutForInterceptTouch stops before adLayout and promoView are set.
        if (this.bannerCode != null) {
            try {
                bannerView = new f2.h_2(context);

                String unitId = buildAdUnitId(this.bannerCode, 0);
                bannerView.setAdUnitId(unitId);
                bannerView.setAdListener(new AdListenerBannerImplementation());
                bannerLayout.addView(bannerView);
                this.bannerLayout = bannerLayout;
                ((LinearLayoutForInterceptTouch) bannerLayout).setClickDetectedCallback(new LinearLayoutForInterceptTouch.ClickDetectedCallback() {
                    @Override
                    public void onClicked() {
                        Log.d("AdsHelper", "mAdViewLayout onClicked");
                        // A touch on the banner layout counts as a banner click for the cycle
                        // helper.
                        adsCycleHelper.registerBannerClick();
                    }
                });


                this.adLayout = adLayout;
                RelativeLayout norlanoRelativeLayout = adLayout.findViewById(R.id.promo_layout);
                promoView = new PromoBannerView(norlanoRelativeLayout, appsHelper);

                this.fallbackLayout = fallbackLayout;
                this.fallbackLayout.setVisibility(View.VISIBLE);


                // The callback is set on the helper that exists now; a later setSharedPrefereces
                // makes a new helper without it.
                adsCycleHelper.setCycleCallback(new ADSCycleCallback());


                // A fitted size ends setup here; on null it falls through to the fixed size
                // f2.f_2.o.
                if (adaptiveBanner) {
                    f2.f_2 adSize = calculateAdSize(context);
                    if (adSize != null) {
                        bannerView.setAdSize(adSize);
                        return;
                    }
                }
                bannerView.setAdSize(f2.f_2.o);

            } catch (Exception ex) {


            }


        } else {
            // Without a banner code, all three layouts are hidden and bannerView stays null.
            bannerLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            fallbackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the unit id from the two code parts, dropping the first startIndex characters of
     * each. Parts "1111" and "2222" give "ca-app-pub-1111/2222"; when the first part already holds
     * a slash, as "1111/", the parts are joined directly. Callers in this class pass 0.
     */
    String buildAdUnitId(AdCode adCode, int startIndex) {
        String ac1 = adCode.mAdsCode1;
        String ac2 = adCode.mAdsCode2;
        String _unitId;
        //dividir os app ids em com barra ou sem barra
        if (ac1.indexOf("/") == -1) {
            //sem barra
            _unitId = "ca-app-pub-" + ac1.substring(startIndex) + "/" + ac2.substring(startIndex);
        } else
            _unitId = "ca-app-pub-" + ac1.substring(startIndex) + ac2.substring(startIndex);
        return _unitId;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAppDestroy() {
        Log.e("AdsHelper", "ON_DESTROY");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppPause() {
        Log.e("AdsHelper", "ON_PAUSE");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResume() {
        Log.e("AdsHelper", "ON_RESUME");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppStart() {
        Log.e("AdsHelper", "ON_START");
    }

    /**
     * An interstitial on screen when the app stops is taken as a click; the dismissal callback
     * then registers it with the cycle helper.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppStop() {
        Log.e("AdsHelper", "ON_STOP");
        if (interstitialState == InterstitialState.SHOWED)
            interstitialState = InterstitialState.CLICKED;
    }

    /**
     * Set before a load starts and cleared by either load callback, so a second load cannot start
     * while one is in flight.
     */
    boolean loadingInterstitial = false;

    /**
     * Starts a load only when no ad is held and none is in flight, so loads never overlap, and
     * only when there is a callback to tell of the result. Always returns false.
     */
    private boolean loadInterstitialIfNeeded() {
        try {
            Log.i("AdsHelper", "checkInterstitialState  loadNewInterstitial");
            if (interstitialAd == null && loadingInterstitial == false && actionsCallback != null) {

                loadingInterstitial = true;
                Log.i("AdsHelper", "checkInterstitialState  loadInterstitialAd");
                loadInterstitial();
            }
        } catch (Exception ex) {
            // A load that could not start is not in flight.
            loadingInterstitial = false;
        }

        return false;
    }

    /**
     * With no ad held, starts at most one timed load per 90000 ms window, decrements the counter
     * and returns false. With an ad held, returns true only when more than 120000 ms have passed
     * since the last allowed show and the cycle helper agrees. E.g. last show at 0: a check at
     * 100000 returns false; one at 130000 returns true and stores 130000.
     */
    @Override
    public boolean checkInterstitialState() {
        boolean show = false;
        long currentTime = System.currentTimeMillis();
        try {

            if (interstitialAd == null) {
                Log.d("AdsHelper", "checkInterstitialState interstitialAd=null");
                if ((currentTime - lastAttemptTime) > 90000) {
                    lastAttemptTime = currentTime;
                    // Resetting here makes the next failure count as the first, so it stamps
                    // lastAttemptTime again.
                    failedLoadCount = 0;

                    loadInterstitialIfNeeded();

                }
                interstitialCounter--;

            } else {
                Log.d("AdsHelper", "checkInterstitialState interstitialAd!=null");
                if ((currentTime - lastInterstitialTime) > 120000 && adsCycleHelper.canShowInterstitial()) {
                    // Stamped when the show is allowed, not when it happens; showInterstitial
                    // clears it if nothing is shown.
                    lastInterstitialTime = currentTime;
                    interstitialCounter = interstitialCycle;
                    show = true;
                }
                // Kept in its own try so a logging failure cannot undo a show that was already
                // allowed.
                try {
                    Log.d("AdsHelper", "checkInterstitialState interstitialAd!=null " + show + " " + ((currentTime - lastInterstitialTime) > 120000) + " " + adsCycleHelper.canShowInterstitial());
                } catch (Exception ex) {

                }
            }
        } catch (Exception ex) {

        }

        Log.d("AdsHelper", "checkInterstitialState() " + show + " " + (interstitialAd != null));
        return show;
    }


    /**
     * Calls a() on bannerView, ignoring any error including a null view before initAds, then stops
     * observing the process lifecycle.
     */
    @Override
    public void destroyBanner() {
        try {
            bannerView.a();
        } catch (Exception ex) {

        }
        try {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        } catch (Exception ex) {

        }
    }

    /**
     * Stores nothing; interstitialCycle keeps its value unless the public field is set directly.
     */
    @Override
    public void setInterstitialShowsCountCycle(int cycle) {
    }


    static boolean adsInitialized = false;

    @Override
    public void pauseBanner() {
        // Set before the try, so the next resumeBanner runs its from-pause steps even if pausing
        // here failed.
        paused = true;

        try {

            if (bannerView != null) {
                adsCycleHelper.pause();
                bannerView.c();
                promoView.pause();

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void resumeBanner() {
        // Captured before clearing, so the from-pause steps run once per pause and not on repeated
        // resumes.
        final boolean _runFromPause = paused;
        paused = false;

        try {

            // A personalization change since the last request triggers a new one, which also
            // updates usingNpa.
            if (nonPersonalizedAds != usingNpa) {

                requestAds();
            }

            // Layout changes below need initAds to have finished banner setup; errors are
            // swallowed by the outer catch.
            if (bannerView != null) {
                if (fallbackLayout.getVisibility() != View.VISIBLE)
                    fallbackLayout.setVisibility(View.VISIBLE);


                if (_runFromPause) {
                    adsCycleHelper.resume();

                }

                // The SDK banner is shown only when it has loaded and the cycle helper allows it;
                // otherwise the promo layout takes the slot.
                if (adsCycleHelper.canShowAdmobBanner() && bannerLoaded) {
                    bannerSource = BannerSource.ADMOB;
                    //resumeADmobBanner

                    if (_runFromPause)
                        bannerView.d();

                    if (bannerLayout.getVisibility() != View.VISIBLE)
                        bannerLayout.setVisibility(View.VISIBLE);
                    if (bannerView.getVisibility() != View.VISIBLE)
                        bannerView.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.GONE);

                } else {
                    bannerSource = BannerSource.NORLANO;
                    if (_runFromPause)
                        promoView.resume();

                    //somente esconder layout do admob
                    bannerLayout.setVisibility(View.GONE);
                    bannerView.setVisibility(View.GONE);

                    adLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
        }


    }

    @Override
    public void setPersonalized(boolean b) {
        // Takes effect on the next request, which resumeBanner triggers when it sees the change.
        nonPersonalizedAds = !b;
    }

    @Override
    public void setSharedPrefereces(SharedPreferences pref) {
        sharedPreferences = pref;
        // Replaces the cycle helper; a helper built by initAds before this call loses its cycle
        // callback.
        adsCycleHelper = new AdsCycleHelper(sharedPreferences);
    }

    @Override
    public void prepareInterstital() {
        // Raises the counter that checkInterstitialState lowers when no ad is held.
        interstitialCounter++;
    }

    /**
     * Needs mainContext to be an Activity; otherwise the cast throws and nothing is shown.
     * interstitialAd is not cleared here; the dismissal and failure callbacks clear it.
     */
    @Override
    public boolean showInterstitial() {
        boolean show = false;
        try {

            if (interstitialAd != null) {
                interstitialAd.d((Activity) mainContext);

                show = true;
            }
        } catch (Exception ex) {

        }
        // On failure the time gate is cleared, so the next check with an ad held is not held back
        // by the 120000 ms gap, and the counter drops to one below the cycle.
        if (!show) {
            lastInterstitialTime = 0;
            interstitialCounter = interstitialCycle - 1;
        }
        return show;
    }

    /**
     * Needs promoView, bannerView and the layouts from initAds. INVISIBLE keeps the banner's space
     * while hidden, and ShowBannerRunnable brings it back after 1000 ms on the main thread.
     */
    public void hideBannerTemporarily() {
        promoView.pause();
        bannerView.d();
        bannerSource = BannerSource.ADMOB;


        adLayout.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.INVISIBLE);
        bannerView.setVisibility(View.INVISIBLE);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ShowBannerRunnable(), 1000);
    }


    /**
     * Adds the npa extra when non-personalized ads are chosen and records the choice in usingNpa;
     * returns null if building fails.
     */
    protected f2.e_2 buildAdRequest() {
        f2.e_2 adRequest = null;

        try {
            f2.e_2.a_2 adRequestBuilder = new f2.e_2.a_2();
            if (nonPersonalizedAds) {
                usingNpa = true;
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequestBuilder = adRequestBuilder.b((Class) AdMobAdapter.class, extras);
            } else
                usingNpa = false;
            adRequest = adRequestBuilder.c();
        } catch (Exception e) {

        }
        return adRequest;

    }

    @Override
    public void requestAds() {
        // Only loads the banner once initAds has built the view and a banner code exists.
        if (this.bannerView != null && this.bannerCode != null) {
            try {

                f2.e_2 adRequest = buildAdRequest();
                this.bannerView.b(adRequest);

            } catch (Exception ex) {

            }

        }

        if (this.actionsCallback != null && this.interstitialCode != null) {
            try {

                // Unlike checkInterstitialState, this path has no 90000 ms gate; only the held-ad
                // and in-flight checks apply.
                loadInterstitialIfNeeded();

            } catch (Exception ex) {

            }

        }
    }

    /**
     * WAITING becomes SHOWED when the ad is shown, CLICKED when the app stops during the show, and
     * WAITING again on dismissal or show failure.
     */
    enum InterstitialState {
        WAITING, SHOWED, CLICKED
    }

    /**
     * Written by resumeBanner and hideBannerTemporarily to record which banner currently holds the
     * slot.
     */
    enum BannerSource {
        DISABLED, ADMOB, NORLANO
    }

    enum AdLoadState {
        NOT_CREATED, LOADING, SHOWED, ERROR, CLOSED
    }

    InterstitialState interstitialState = InterstitialState.WAITING;
    BannerSource bannerSource = BannerSource.DISABLED;

    /**
     * Builds a request and unit id, then passes a callback to a_2.a whose a() clears the in-flight
     * state and counts a failure, while b() keeps the ad and hooks its full-screen events.
     */
    public void loadInterstitial() {


        f2.e_2 adRequest = buildAdRequest();
        String unitId = buildAdUnitId(this.interstitialCode, 0);


        a_2.a(mainContext, unitId, adRequest,
                new o2.b_2() {
                    @Override
                    public void a(k_2 loadAdError) {
                        Log.i("AdsHelper", "checkInterstitialState onAdFailedToLoad InterstitialAdLoadCallback");
                        Log.i("AdsHelper", loadAdError.c());
                        interstitialAd = null;
                        loadingInterstitial = false;
                        failedLoadCount++;
                        // Only the first failure after a reset stamps the time, e.g. the count
                        // goes from 0 to 1 and stamps, while failures 2 and 3 leave the window
                        // where it is.
                        if (failedLoadCount <= 1) {
                            //controla o tempo de disparar o load ou nao tentar denovo
                            lastAttemptTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void b(a_2 ad) {
                        interstitialAd = ad;
                        loadingInterstitial = false;
                        failedLoadCount = 0;
                        // Tells the actions callback that an ad is ready to show.
                        actionsCallback.onInterstitialLoaded();
                        Log.i("AdsHelper", "checkInterstitialState onAdLoaded InterstitialAdLoadCallback");

                        ad.b(new j_2() {
                            @Override
                            public void b() {
                                // A click is registered only if the app stopped while this ad was
                                // on screen.
                                if (interstitialState == InterstitialState.CLICKED) {
                                    adsCycleHelper.registerInterstitialClick();
                                    Log.d("AdsHelper", "interstitialClick.");

                                }
                                interstitialState = InterstitialState.WAITING;

                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Log.d("AdsHelper", "The ad was dismissed.");
                                actionsCallback.onInterstitialClosed();

                                interstitialAd = null;
                                // Stamping the time makes the next timed load in
                                // checkInterstitialState wait 90000 ms from dismissal.
                                lastAttemptTime = System.currentTimeMillis();
                            }

                            @Override
                            public void c(f2.a_2 adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialState = InterstitialState.WAITING;
                                // Cleared so the next check starts a new load instead of trying
                                // this ad again.
                                interstitialAd = null;
                                Log.d("AdsHelper", "The ad failed to show.");

                                actionsCallback.onInterstitialClosed();
                                lastAttemptTime = System.currentTimeMillis();
                            }

                            @Override
                            public void d() {
                                // Called when an impression is recorded for an ad.
                                Log.d("AdsHelper", "onAdImpression");
                            }

                            @Override
                            public void e() {
                                // Called when ad is shown.
                                Log.d("AdsHelper", "The ad was shown.");
                                actionsCallback.onInterstitialOpened();

                                // Lets onAppStop tell that the app left the foreground while this
                                // ad was on screen.
                                interstitialState = InterstitialState.SHOWED;


                            }


                        });


                    }
                });
    }

    /**
     * Null entries are skipped and a null array throws. The last banner or adaptive entry wins and
     * sets the adaptive flag, and any entry of another type becomes the interstitial code.
     */
    public void setAdCodes(AdCode[] codes) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] != null) {
                if (codes[i].mAdType == AdsHelperInterface.AdType.BANNER) {
                    bannerCode = codes[i];
                    adaptiveBanner = false;
                } else if (codes[i].mAdType == AdsHelperInterface.AdType.BANNER_ADAPTIVE) {
                    bannerCode = codes[i];
                    adaptiveBanner = true;

                } else {
                    interstitialCode = codes[i];
                }


            }
        }
    }

    LinearLayout bannerLayout;
    LinearLayout adLayout;
    LinearLayout fallbackLayout;
    AdCode interstitialCode;
    AdCode bannerCode;
    Context mainContext;

    public class ADSCycleCallback extends CycleCallback {
        //este callback que controla o loop do banner.

        @Override
        public void onCycle() {
            // Hides the banner only while resumed and after the first banner load.
            if (!paused && bannerLoaded) {
                hideBannerTemporarily();
            }
        }


    }


    private class ShowBannerRunnable implements Runnable {

        @Override
        public void run() {
            // Paused is checked when the runnable runs, so a pause during the one-second delay
            // keeps the banner hidden.
            if (!paused) {
                bannerLayout.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }


    public class AdListenerBannerImplementation extends f2.b_2 {

        @Override
        public void m() {
            // m() builds a fresh request and loads it into bannerView again, using the current
            // personalization choice.
            if (bannerView != null && bannerCode != null) {
                try {

                    f2.e_2 adRequest = buildAdRequest();
                    bannerView.b(adRequest);

                } catch (Exception ex) {

                }

            }
        }

        @Override
        public void o() {
        }

        @Override
        public void F() {
            super.F();

        }

        @Override
        public void p() {
            super.p();

            Log.d(AdsCycleHelper.class.getSimpleName(), "AdListenerBannerImplementation onAdLoaded");

            // Only the first load acts here; if resumed and the cycle helper allows it, the banner
            // is hidden and shown again one second later by ShowBannerRunnable.
            if (!bannerLoaded) {
                bannerLoaded = true;

                if (!paused && adsCycleHelper.canShowAdmobBanner())
                    hideBannerTemporarily();
                else
                    Log.d(AdsCycleHelper.class.getSimpleName(), "onAdLoaded bloqueado" + paused + " " + adsCycleHelper.canShowAdmobBanner());

            }
        }


    }

}
