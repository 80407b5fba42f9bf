/*
 * Runs the launcher screen of a live wallpaper app. onCreate picks a layout with or without the
 * Google+ button, wires click listeners, fills the parallel arrays for the rotating "more
 * wallpapers" tiles and starts an interstitial and a banner ad. onResume rotates the featured
 * banner, starts the +1 button and decides whether to show the rating prompt. That decision rests
 * on shared flags: setaslw returns through onActivityResult with request 105 and can set
 * mShowRateDialog, and the +1 result raises mPlusOneIsCLicked. A Timer created in onStart and
 * cancelled in onStop drives a 100 ms tick that runs on the UI thread.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusOneButton;

import java.util.List;
import java.util.Timer;

public class MainActivity extends Activity {

	static boolean mFirstLaunched = true;
	/**
	 * Static, so it is shared by every instance of this activity; only its value modulo 4 is
	 * tested, in onActivityResult.
	 */
	static int mInterstitialShowsCount = 0;
	static final int PLUS_ONE_REQUEST_CODE = 135;
	/**
	 * Picks which of three featured banners onResume shows (value % 3), and onPause moves it on once
	 * the banner has been shown and could be clicked; being static, it outlives the activity instance.
	 */
	static int mResumeCount = 0;
	
	//Package names of this app, its full version and the featured apps
    static final String PACKAGE_NAME = "com.norlano.lw.halloweenfly.lite.gle";
	static final String FULL_PACKAGE_NAME = "com.norlano.lw.halloweenfly.gle";
	static final String FEATURED_PACKAGE_NAME = "com.norlano.lw.newyears.lite";
	static final String FEATURED_PACKAGE_NAME_2 = "com.norlano.game.halloweenminigames";
	static final String FEATURED_PACKAGE_NAME_3 = "com.norlano.lw.clockdown.lite.gle";
	
	/**
	 * The order here differs from the FEATURED_PACKAGE_NAME constants, so index 0 is the third
	 * constant.
	 */
	static final String[] FEATURED_PACKAGES = {FEATURED_PACKAGE_NAME_3, FEATURED_PACKAGE_NAME, FEATURED_PACKAGE_NAME_2};
	
	//Shared preferences
	final static String PREF_KEY_REMOVE_GPLUS = "remove_gplus_features";

	/**
	 * Holds the last dialog built by createAlertDialog.
	 */
	AlertDialog mAlert;
	//UI components
	private Timer myTimer;
	/**
	 * Parallel arrays with nine entries each: the same index gives the package name, the icon and
	 * the label of one wallpaper.
	 */
	String[] mMoreLWsPackageNames, mMoreLWsText;
	int[] mMoreLWsIconResources, mCurrentLWsResources;
	/**
	 * mMoreLWsTimers, mCurrentLWsResources and the two view arrays have three entries each, one
	 * per on-screen tile.
	 */
	float[] mMoreLWsTimers;
	ImageView[] mMoreLWsImageView;
	TextView[] mMoreLWsTextView;
	ImageView mImageViewFeatured;
	TextView mTextViewFeatured;
	//Preferences
	SharedPreferences mPrefs;

	//-------
	//ADS **
	//-------
	InterstitialAd interstitialAd;
	private AdView adView;	

	/**
	 * Called from the Timer's background thread and once from onResume; either way the tick runs
	 * on the UI thread, where views may be changed.
	 */
	final void TimerMethod()
	{
		this.runOnUiThread(Timer_Tick);
	}

	/**
	 * Built once per activity instance and reused on every tick.
	 */
	private Runnable Timer_Tick = new TimerTickRunnable(this);
	
	/**
	 * The id argument is ignored, so each id passed to showDialog gets the same install/welcome
	 * dialog, and mAlert is overwritten.
	 */
	private Dialog createAlertDialog(int id){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_launcher).setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.install_view, (ViewGroup)findViewById(R.id.layout_root));
		Button buttonOpen = (Button) layout.findViewById(R.id.buttonOpen);
		buttonOpen.setOnClickListener(new RateDialogLauncherListener(this));
		((Button) layout.findViewById(R.id.buttonWelcome)).setOnClickListener(new WelcomeButtonListener(this));
		builder.setView(layout);
		mAlert = builder.create();

		return mAlert;
	}


	final void facebookShare(){
		directShare("com.facebook");
	}

	/**
	 * Removes the first dev characters from each half, joins the halves and adds the prefix; with
	 * dev 0 both halves stay whole. A dev longer than either half makes substring throw.
	 */
	public static final String getAdsCodeInterstitial(int dev){
		String code = ADS_CODEINTERSTITIAL1.substring(dev) + ADS_CODEINTERSTITIAL2.substring(dev);
		code = "ca-app-pub-" + code;
		return code;
	}

	public static final String getAdsCodeSettings(int dev){
		String code = ADS_CODEBSETTINGS1.substring(dev) + ADS_CODEBSETTINGS2.substring(dev);
		code = "ca-app-pub-" + code;
		return code;
	}

	/**
	 * Each call picks a pair at random, so separate banner loads can use different units.
	 */
	public static final String getAdsCodeWelcome(int dev){
		String code1 = ADS_CODEBWELCOME1;
		String code2 = ADS_CODEBWELCOME2;
		// Randomly pick one of the two welcome ad units
		if(Math.random()>0.5){
			code1 = ADS_CODEBWELCOME_OLD1;
			code2 = ADS_CODEBWELCOME_OLD2;
		}
		String code = code1.substring(dev) + code2.substring(dev);
		code = "ca-app-pub-" + code;
		return code;
	}
	

	/**
	 * From Jelly Bean on, the intent names this package's HalloweenFlyWS service, so the system
	 * opens its preview directly; older systems only offer the wallpaper chooser, which is why a
	 * toast tells the user what to pick.
	 */
	final void setaslw(){
		try
		{	
			Intent intent = new Intent();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				ComponentName componentName = new ComponentName(getPackageName(), getPackageName()+".HalloweenFlyWS");
				intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT , componentName); 
			}
			else{
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				Toast.makeText(this, "Please, choose \"" + getString(R.string.app_name) + "\" from the list and tap \"Set Wallpaper\".", Toast.LENGTH_LONG).show();
			}
			// Request code 105 is what onActivityResult uses to run the interstitial and rating
			// logic after the user leaves the wallpaper screen. Any failure, such as no activity
			// to handle the intent, is swallowed.
			startActivityForResult(intent, 105);
		}
		catch (Exception e) {
			//errors should be catched (chooser)
		}
	}

	/**
	 * Plain chooser over every text-sharing app; directShare falls back to this.
	 */
	final void share() {
		try {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			String sAux = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
			String title = getResources().getString(R.string.msg_share_choose);
			Intent chooser = Intent.createChooser(shareIntent, title);
			startActivity(chooser);
		}
		catch (Exception e) {
		}
	}

	final void whatsappShare(){
		directShare("com.whatsapp");
	}

	/**
	 * Matches the substring against the activity class name, not the package name, and the match
	 * is case-sensitive. Any exception from the package query yields false.
	 */
	boolean checkThirdPartyApp(String name){
		boolean result = false;
		try {
			// List of all apps that support text sharing
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, ".");
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(sendIntent, 0);
			for (ResolveInfo resolveInfo : resInfo){
				String activityName = resolveInfo.activityInfo.name;
				if (activityName.contains(name)){
					result = true;
					break;
				}
			}
		}
		catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// The in-memory flag is raised only the first
		// time, so the rating prompt follows the first +1 and not later ones.
		if (requestCode == PLUS_ONE_REQUEST_CODE && resultCode == RESULT_OK) {
			// The persisted flag remembers any earlier +1, across restarts.
			boolean plusOneHasClicked =  mPrefs.getBoolean("plusone", false);
			if(!plusOneHasClicked)
				mPlusOneIsCLicked = true;
			SharedPreferences.Editor preferencesEditor = mPrefs.edit();
			preferencesEditor.putBoolean("plusone", true);
			preferencesEditor.commit();
		}
		if(requestCode == 105)
		{
			try {
				// Set true just before it is tested, so the branch depends only on
				// interstitialAd.isLoaded().
				mInterstitialIsReady = true;
	    		if(mInterstitialIsReady && interstitialAd.isLoaded()){
	    			// The interstitial is shown only when the count modulo 4 is 1, for example at
	    			// 1, 5 or 9; a loaded ad at other counts is not shown.
	    			if(mInterstitialShowsCount%4 == 1)
	    				interstitialAd.show();
	        	}
	        	else{
	        		// Java's % keeps the sign, so from 0 a decrement gives -1, and -1 % 4 is -1;
	        		// the rating flag is raised only when the count becomes a multiple of 4, such
	        		// as 4, 0 or -4.
	        		mInterstitialShowsCount--;
	        		if(mInterstitialShowsCount%4 == 0)
	        			mShowRateDialog = true;
	        	}
			} catch (Exception e) {
			}
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}

	static final String ADS_CODEBSETTINGS1 = "XXXXXXXXXXXXXXXX/XXXX";
	static final String ADS_CODEBSETTINGS2 = "XXXXXX";
	static final String ADS_CODEBWELCOME1 = "XXXXXXXXXXXXXXXX/XXXX";
	static final String ADS_CODEBWELCOME2 = "XXXXXX";
	static final String ADS_CODEBWELCOME_OLD1 = "XXXXXXXXXXXXXXXX/XXXX";
	static final String ADS_CODEBWELCOME_OLD2 = "XXXXXX";
	static final String ADS_CODEINTERSTITIAL1 = "XXXXXXXXXXXXXXXX/XXXX";
	static final String ADS_CODEINTERSTITIAL2 = "XXXXXX";

	//Rate
	boolean mInterstitialIsReady = false;
	boolean mShowRateDialog = false;

	boolean mPlusOneIsCLicked = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same preference file name is used by OneActivity.
		mPrefs = getSharedPreferences("com.norlano.lw.halloweenfly.lite.gle", MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = mPrefs.edit();
		preferencesEditor.putBoolean(PREF_KEY_REMOVE_GPLUS, false);
		preferencesEditor.commit();
		
		mRemoveGPlusFeatures = mPrefs.getBoolean(PREF_KEY_REMOVE_GPLUS, false);
		if (!mRemoveGPlusFeatures) {
			// If inflating the layout with the +1 button throws, the flag is saved as true and the
			// layout without Google+ is used instead.
			try{
				setContentView(R.layout.activity_main);
			}catch(Exception e){
				mRemoveGPlusFeatures = true;
				preferencesEditor = mPrefs.edit();
				preferencesEditor.putBoolean(PREF_KEY_REMOVE_GPLUS, true);
				preferencesEditor.commit();
			}
		}
		if (mRemoveGPlusFeatures) {
			setContentView(R.layout.activity_main_withoutgplus);
		}
		// The share button prefers Facebook, then WhatsApp, then the generic chooser; only the
		// first match gets its own icon and listener.
		ImageView imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
		if (checkThirdPartyApp("facebook")){
			imageViewShare.setImageResource(R.drawable.iconfacebook48);
			findViewById(R.id.linearLayoutShare).setOnClickListener(new FacebookShareListener(this));
		}
		else if (checkThirdPartyApp("whatsapp")){
			imageViewShare.setImageResource(R.drawable.icon_whatsapp48);
			findViewById(R.id.linearLayoutShare).setOnClickListener(new WhatsappShareListener(this));
		}
		else {
			findViewById(R.id.linearLayoutShare).setOnClickListener(new GenericShareListener(this));
		}
		findViewById(R.id.linearLayoutSetUs).setOnClickListener(new SetLiveWallpaperClickListener(this));
		findViewById(R.id.linearLayoutSettings).setOnClickListener(new LiveWallpaperSettingsListener(this));
		findViewById(R.id.imageViewFull).setOnClickListener(new UpdateToFullVersionListener(this));
		findViewById(R.id.linearLayoutFull).setOnClickListener(new UpdateToFullVersionListener(this));
		// Both the featured image and its row open the featured target, just as both full-version
		// views do.
		findViewById(R.id.imageViewFeatured).setOnClickListener(new UpdateToFeaturedListener(this));
		findViewById(R.id.linearLayoutFeatured).setOnClickListener(new UpdateToFeaturedListener(this));
		findViewById(R.id.textViewShowLW1).setOnClickListener(new Icon1Listener(this));
		findViewById(R.id.textViewShowLW2).setOnClickListener(new Icon2Listener(this));
		findViewById(R.id.textViewShowLW3).setOnClickListener(new Icon3Listener(this));
		findViewById(R.id.linearLayoutMore).setOnClickListener(new MoreAppsListener(this));
		// All three action rows open the same settings listener.
		findViewById(R.id.linearLayoutAction1).setOnClickListener(new LiveWallpaperSettingsListener(this));
        findViewById(R.id.linearLayoutAction2).setOnClickListener(new LiveWallpaperSettingsListener(this));
        findViewById(R.id.linearLayoutAction3).setOnClickListener(new LiveWallpaperSettingsListener(this));

		
		mImageViewFeatured = (ImageView) findViewById(R.id.imageViewFeatured);
		mTextViewFeatured = (TextView) findViewById(R.id.textViewFeatured);

		mMoreLWsPackageNames = new String[9];
		mMoreLWsPackageNames[0] = "com.norlano.lw.halloweenfly.gle";
		mMoreLWsPackageNames[1] = "com.norlano.lw.flowers";
		mMoreLWsPackageNames[2] = "com.norlano.lw.valentines.gle";
		mMoreLWsPackageNames[3] = "com.norlano.livewallpaper.halloweenworldii";
		mMoreLWsPackageNames[4] = "com.norlano.livewallpaper.halloweenworlds";
		mMoreLWsPackageNames[5] = "com.norlano.lw.santami.hd.gle";
		mMoreLWsPackageNames[6] = "com.norlano.lw.clockdown.gle";
		mMoreLWsPackageNames[7] = "com.norlano.lw.nexus4dots";
		mMoreLWsPackageNames[8] = "com.norlano.ecards.halloweenworlds";

		mMoreLWsIconResources = new int[9];
		mMoreLWsIconResources[0] = R.drawable.lw_icon_bewitched;
		mMoreLWsIconResources[1] = R.drawable.lw_icon_flowers;
		mMoreLWsIconResources[2] = R.drawable.lw_icon_hearts;
		mMoreLWsIconResources[3] = R.drawable.lw_icon_hwlights;
		mMoreLWsIconResources[4] = R.drawable.lw_icon_hwworld;
		mMoreLWsIconResources[5] = R.drawable.lw_icon_santami;
		mMoreLWsIconResources[6] = R.drawable.lw_icon_weather;
		mMoreLWsIconResources[7] = R.drawable.lw_icon_nexus4dots;
		mMoreLWsIconResources[8] = R.drawable.lw_icon_ecards;

		mMoreLWsText = new String[9];
		mMoreLWsText[0] = "Halloween Planet LW";
		mMoreLWsText[1] = "Flowers LW";
		mMoreLWsText[2] = "Hearts 3D LW";
		mMoreLWsText[3] = "Halloween Lights LW";
		mMoreLWsText[4] = "Halloween World LW";
		mMoreLWsText[5] = "Christmas Santa HD LW";
		mMoreLWsText[6] = "3D Weather LW";
		mMoreLWsText[7] = "Nexus 4 Dots LW";
		mMoreLWsText[8] = "Halloween eCards LW";

		mMoreLWsTimers = new float[3];
		// Each tile gets its own random delay from 2 up to but not including 4, so the three tiles
		// change at different times.
		mMoreLWsTimers[0] = (float) (2f + (Math.random() * (4f - 2f)));
		mMoreLWsTimers[1] = (float) (2f + (Math.random() * (4f - 2f)));
		mMoreLWsTimers[2] = (float) (2f + (Math.random() * (4f - 2f)));

		mCurrentLWsResources = new int[3];
		// Each tile starts on a different one of the nine entries: 0, 1 and 2.
		mCurrentLWsResources[0] = 0;
		mCurrentLWsResources[1] = 1;
		mCurrentLWsResources[2] = 2;

		mMoreLWsImageView = new ImageView[3];
		// The tile order on screen does not follow the array order: array slot 0 is tile 2, slot 1
		// is tile 3 and slot 2 is tile 1.
		mMoreLWsImageView[0] = (ImageView) findViewById(R.id.imageViewLWIcon2);
		mMoreLWsImageView[1] = (ImageView) findViewById(R.id.imageViewLWIcon3);
		mMoreLWsImageView[2] = (ImageView) findViewById(R.id.imageViewLWIcon1);

		mMoreLWsTextView = new TextView[3];
		mMoreLWsTextView[0] = (TextView) findViewById(R.id.textViewLWText2);
		mMoreLWsTextView[1] = (TextView) findViewById(R.id.textViewLWText3);
		mMoreLWsTextView[2] = (TextView) findViewById(R.id.textViewLWText1);

		try {
			// In the layout without Google+ this lookup can return null; onResume only uses the
			// button when mRemoveGPlusFeatures is false.
			mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		} catch (Exception e) {
		}
		
		// Ad setup failures are swallowed so the screen still works without ads.
		try {
	        interstitialAd = new InterstitialAd(this);
	        interstitialAd.setAdUnitId(getAdsCodeInterstitial(0));
	        interstitialAd.setAdListener(new InterstitialAdListener(this));
	        AdRequest adRequest = new AdRequest.Builder()
	        .build();
	        interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
        
        
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		try {
			adView = new AdView(this);
			adView.setAdUnitId(getAdsCodeWelcome(0));
			adView.setAdSize(AdSize.SMART_BANNER);
			// The banner is added at the end of mainLayout, after the views from the layout file.
			mainLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return createAlertDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		try {
			if (adView != null) {
				adView.destroy();
			}
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_help:
			support();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Prefers an email app whose package ends in ".gm" or whose class name contains "gmail"; when
	 * several match, the last one wins. The chooser then lists only that package.
	 */
	private void support(){
		final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("plain/text");
		shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "Apps Support - "
				+ "Sample Apps <appssupport@sampleapps.example>" });
		shareIntent
		.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " support");
		String mailer = "Write your question\n";
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailer);
		try {
			final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(
					shareIntent, 0);
			ResolveInfo best = null;
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null)
				shareIntent.setPackage(best.activityInfo.packageName);
			startActivity(Intent.createChooser(shareIntent, "Send support email"));
		} catch (final Exception e) {
			// If the query or launch throws, the mail is rebuilt without a package restriction, so
			// any sending app may take it.
			try {
				final Intent shareIntent2 = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent2.setType("plain/text");
				shareIntent2.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
						"Apps Support - " +
						"Sample Apps <appssupport@sampleapps.example>" });
				shareIntent2.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.app_name) + " support");
				String mailerr = "Write your question\n";
				shareIntent2.putExtra(android.content.Intent.EXTRA_TEXT, mailerr);
				startActivity(Intent.createChooser(shareIntent2, "Send support email"));
			} catch (Exception e2) {
				// Failed sending mail.. silently ignore
			}
		}
	}

	boolean mRemoveGPlusFeatures = false;
	PlusOneButton mPlusOneButton;
	String URL = "https://play.google.com/store/apps/details?id=com.norlano.lw.halloweenfly.lite.gle";

	@Override
	protected void onPause() {
		try {
			if (adView != null) {
				adView.pause();
			}
		} catch (Exception e) {
			
		}
		// Counted on every pause, so the next onResume shows the next featured banner.
		mResumeCount++;
		super.onPause();
	}

	Object stateChanged = new Object();


	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the dialog is shown, so the install dialog appears only once
		// for as long as the preferences last.
		boolean firstLaunch = mPrefs.getBoolean("launchinstalldialog", true);
		if (firstLaunch)
		{
			SharedPreferences.Editor preferencesEditor = mPrefs.edit();
			preferencesEditor.putBoolean("launchinstalldialog", false);
			preferencesEditor.commit();
			showDialog(0);
		}
		// For example, after four pauses 4 % 3 is 1, which picks the fireworks banner.
		int mod = mResumeCount%3;
		if(mod == 0){
			mImageViewFeatured.setImageResource(R.drawable.featuredxmascountdown);
	        mTextViewFeatured.setText("FREE - Christmas countdown with a colorful tree and snowfall of lights!");
		}
		else if(mod == 1){
			mImageViewFeatured.setImageResource(R.drawable.featured_fireworks);
	        mTextViewFeatured.setText("FREE - Fireworks for your Holidays");
		}
		else{
			mImageViewFeatured.setImageResource(R.drawable.featured_zombie);
	        mTextViewFeatured.setText("FREE GAME - Join your friends and prevent the zombies from escaping!");
		}

		try {
			if (adView != null)
				adView.resume();
		} catch (Exception e) {
			
		}
		int googlePlayServices = 0;
		if (!mRemoveGPlusFeatures) {
			try {
				// A result of 0 is ConnectionResult.SUCCESS; the +1 button is set up only then,
				// and any failure is ignored.
				googlePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity.this);
				if (googlePlayServices == 0)
					mPlusOneButton.initialize(URL, new PlusOneCallback(MainActivity.this));
			} catch (Exception e) {
			}
		}

		TimerMethod();

		WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(MainActivity.this).getWallpaperInfo();
		// True only when the active wallpaper comes from this package; a static wallpaper gives
		// null info.
		boolean isOurWallpaper = wallpaperInfo != null && wallpaperInfo.getPackageName().equals(getPackageName());

				// In this branch a rating trigger opens OneActivity as a dialog, unless the
				// "nosomore" preference is true. Both flags are cleared first so each trigger
				// shows it once.
				if (isOurWallpaper || mPlusOneIsCLicked){
					boolean nosomore = mPrefs.getBoolean("nosomore", false);
					if(!nosomore){
						if (mShowRateDialog || mPlusOneIsCLicked){
							mShowRateDialog = false;
							mPlusOneIsCLicked = false;
							Intent i = new Intent(MainActivity.this, OneActivity.class);
							i.putExtra("dialogTheme", true);
							startActivity(i);
						}
					}
				}
				else if (mShowRateDialog) {
					mShowRateDialog = false;
					new Handler().postDelayed(new RateDialogRunnable(this), 100);
				}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new Timer is needed on each start because a cancelled Timer cannot schedule again. The
		// tick runs at once and then every 100 ms.
		myTimer = new Timer();
		myTimer.schedule(new TimerTickTask(this), 0, 100);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling stops further ticks while the activity is not visible; purge drops cancelled
		// tasks from the queue.
		myTimer.cancel();
		myTimer.purge();
	}

	public void sendEvent(String id) {
	}

	/**
	 * Tries the store app's market URI first; if no activity handles it, the store's web page is
	 * opened instead.
	 */
	void sendItent(String uri) {
		try {
			Uri mLaunchUri = Uri.parse("market://details?id=" + uri);
			startActivity(new Intent(Intent.ACTION_VIEW, mLaunchUri));
		} catch (Exception e) {
			Uri mLaunchUri = Uri.parse("https://play.google.com/store/apps/details?id="
					+ uri + "&feature=search_result");
			startActivity(new Intent(Intent.ACTION_VIEW, mLaunchUri));
		}
	}

	void viewAll() {
		Uri mLaunchUri = Uri.parse("http://www.sampleapps.example/apps");
		startActivity(new Intent(Intent.ACTION_VIEW, mLaunchUri));
	}

	/**
	 * Sends the store link straight to the first share target whose activity class name contains
	 * appName, skipping the chooser.
	 */
	private void directShare(String appName) {
		try {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			String sAux = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
			List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(shareIntent, 0);
			boolean success = false;
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					if(info.activityInfo.name.contains(appName)){
						shareIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
						startActivity(shareIntent);
						success = true;
						break;
					}
				}
			}
			// No match, or any exception, falls back to the generic chooser in share().
			if (!success){
				share();
			}
		}
		catch (Exception e) {
			share();
		}
	}
	
}
