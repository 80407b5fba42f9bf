/*
 * A preference activity for the wallpaper settings, backed by a named shared-preferences file,
 * with an ad banner added under the preference list. Preference clicks are routed by key: some
 * open app store pages, some open web pages, and others share text, open a purchase page or
 * compose a support email. onResume can launch OneActivity and rotates a single featured-app entry
 * in the "pref_cat_morelws" category. The change listener is registered in onResume and removed in
 * onPause and onDestroy, so preference changes are watched only while the screen is in the
 * foreground.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norlano.ui.preferences.Icon;

import java.util.List;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{

	public static final String SHARED_PREFS_NAME = "com.norlano.lw.halloweenfly.lite.gle";
	public static final String SHARED_PREFS_KEY_COUNTDOWN_NUMBER = "pref_countdown_number";
	public static final boolean AMAZON_COMPILATION = false;
	public static boolean amzLinks = false;

	boolean mIsClickedGive5 = false;
	boolean mIsClickedLH = false;
	boolean mIsClickedHW = false;
	boolean mIsClickedSM = false;
	boolean mIsClickedHL = false;

	/**
	 * The same SharedPreferences object the preference manager uses, captured in onCreate after
	 * the file name has been set.
	 */
	SharedPreferences mSPref;

	/**
	 * Elapsed-realtime milliseconds of the last click on certain store-link entries. removeOption
	 * compares against it.
	 */
	long mBefore = 0;

	int idCountDown = 0;
	/**
	 * Static, so it lives as long as the process and not just this activity instance. It counts
	 * resumes that happen while this app's wallpaper is active.
	 */
	static int showonedialog = 0;

	View layout;

	Icon[] mFeaturedAppsPreferences;
	/**
	 * Static resume counter that picks which featured app is shown. It is not advanced on the
	 * resume that launches OneActivity.
	 */
	static int mResumeCount = 0;
	
	private AdView adView;

	/**
	 * Tries the store URI scheme first. If starting that activity throws, for example because no
	 * app handles the scheme, it opens a web address for the same package instead. The finalmarket
	 * suffix is only added to the web fallback.
	 */
	void sendItent(String packageName, boolean amazon){


			String prefix, finalmarket;

			if(amazon){
				prefix = "amzn://apps/android?p=";
				finalmarket = "&showAll=1";
			}else{
				prefix = "market://details?id=";
				finalmarket = "&feature=search_result";
			}

			try{
				Uri marketUri = Uri.parse(prefix + packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
				startActivity(intent);

			}catch (Exception e){
				String marketbrowser = "";
				if (amazon){
					marketbrowser = "http://www.amazon.com/gp/mas/dl/android?p=";
				}else{
					marketbrowser = "https://market.android.com/details?id=";
				}
				Uri myUri = Uri.parse( marketbrowser + packageName + finalmarket);
				Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, myUri);
				startActivity(myIntent);
			}
		
	}

	/**
	 * Sets the given boolean key to true only when more than doubleupdatespace milliseconds have
	 * passed since mBefore. Otherwise the call does nothing.
	 */
	private void removeOption(int doubleupdatespace, String optionToRemove){
		if( (SystemClock.elapsedRealtime() - mBefore) > doubleupdatespace){
			// Get the single prefs
			SharedPreferences prefs = mSPref;

			// Set the option's preference
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(optionToRemove, true);

			// The listener is removed around the synchronous commit, so this write does not
			// trigger onSharedPreferenceChanged.
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			editor.commit();
			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
	}

	private void share(){
		try{
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Free App for Android");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Look at this App for android, with Halloween countdown, awesome zoom effects and free! " +
					"https://market.android.com/details?id=com.norlano.lw.halloweenfly.lite.gle");
			// Any failure, including having no app to share with, is swallowed silently.
			startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.msg_share_choose)));
		} catch(Exception e){}
	}

	private void buy(){
		try{
			Intent goToMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.norlano.lw.halloweenfly.gle"));
			startActivity(goToMarket);

		} catch (Exception e) { }
	}

	/**
	 * Builds a send intent for a fixed support address, with the app name in the subject.
	 */
	private void support(){
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("plain/text");
		sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"Apps Support - Wallpaper Studio <appssupport@wallpaperstudio.example>"});
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getString(R.string.app_name)+" support");

		try {
			PackageManager pm = getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(sendIntent, 0);
			ResolveInfo gmail = null;
			// If several activities match, the last match wins. When one is found, the chooser is
			// limited to that package.
			for(ResolveInfo res : activityList) {
				if (res.activityInfo.packageName.endsWith(".gm") || res.activityInfo.name.toLowerCase().contains("gmail")) {
					gmail = res;
				}
			}
			if (gmail != null) {
				sendIntent.setPackage(gmail.activityInfo.packageName);
			}
			startActivity(Intent.createChooser(sendIntent, "Send support email"));

		} catch (Exception e) {
			// If querying or launching fails, the intent is rebuilt without a package restriction
			// and tried once more. A second failure is ignored.
			try{
				Intent sendIntent2 = new Intent(Intent.ACTION_SEND);
				sendIntent2.setType("plain/text");
				sendIntent2.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"Apps Support - Wallpaper Studio <appssupport@wallpaperstudio.example>"});
				sendIntent2.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getString(R.string.app_name)+" support");
				startActivity(Intent.createChooser(sendIntent2, "Send support email"));
			}catch (Exception ee){}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pref_main);
		((RelativeLayout)(this.findViewById(R.id.relativeLayoutFull))).setOnClickListener(new FullLayoutClickListener(this));

		// The file name must be set before addPreferencesFromResource, so the XML preferences read
		// and write this file.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);

		this.addPreferencesFromResource(R.xml.preference_settings);

		mSPref = getPreferenceManager().getSharedPreferences();
		
		//Show admob
		LinearLayout mainLayout = ((LinearLayout)findViewById(R.id.mainLayout));
		// Ad failures are swallowed so the settings screen still opens. The ad unit comes from
		// MainActivity.getAdsCodeSettings(0).
		try
		{
			adView = new AdView(Settings.this);
			adView.setAdUnitId(MainActivity.getAdsCodeSettings(0));
			adView.setAdSize(AdSize.SMART_BANNER);
			mainLayout.addView(adView);
			com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}catch(Exception e){}

		//Prepare Featured Apps
		mFeaturedAppsPreferences = new Icon[4];
		// These must be looked up after the XML has been added, or findPreference returns null.
		// References are kept so onResume can remove them and re-add one.
		mFeaturedAppsPreferences[0] = (Icon)this.findPreference("key_zombiedare");
		mFeaturedAppsPreferences[1] = (Icon)this.findPreference("key_fireworks");
		mFeaturedAppsPreferences[2] = (Icon)this.findPreference("key_bhw");
		mFeaturedAppsPreferences[3] = (Icon)this.findPreference("key_halloweenlights");
	}

	@Override
	protected void onDestroy()
	{
		//Ads
		try {
			if(adView != null) {
				adView.destroy();
			}
		} catch(Exception e) {}
		//Remove shared preferences listener
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		//Ads
		try {
			if(adView != null) {
				adView.pause();
			}
		} catch(Exception e) {}
		
		//Remove shared preferences listener
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		
		super.onPause();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference)
	{
		// Every key check runs on its own, not as an else chain. Keys are matched
		// case-insensitively, and the click is always passed to super afterwards.
		this.sendEvent(preference.getKey());

		if(preference.getKey().equalsIgnoreCase("key_welcome")){
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		}
		if (preference.getKey().equalsIgnoreCase( "pref_key_morelws" ))
		{
			viewAll();
		}
		if (preference.getKey().equalsIgnoreCase( "visitus" ))
		{
			Uri uri = Uri.parse("http://www.wallpaperstudio.example/apps");
			startActivity( new Intent(Intent.ACTION_VIEW, uri) );
		}
		if (preference.getKey().equalsIgnoreCase( "key_bcc" ))
		{
			sendItent("com.norlano.lw.clockdown.gle", false);
			// Recording the click time lets removeOption skip writes that come too soon after
			// leaving for the store.
			mBefore = SystemClock.elapsedRealtime();
		}
		if (preference.getKey().equalsIgnoreCase( "key_bhl" ))
		{
			sendItent("com.norlano.livewallpaper.halloweenworldii", false);
			mBefore = SystemClock.elapsedRealtime();

			mIsClickedHL = true;
		}
		if (preference.getKey().equalsIgnoreCase( "key_bhw" ))
		{
			sendItent("com.norlano.livewallpaper.halloweenworlds", false);
			mBefore = SystemClock.elapsedRealtime();

			mIsClickedHW = true;
		}
		if (preference.getKey().equalsIgnoreCase( "key_blove" ))
		{
			sendItent("com.norlano.lw.valentines.gle", false);
			mBefore = SystemClock.elapsedRealtime();

			mIsClickedLH = true;
		}
		if (preference.getKey().equalsIgnoreCase( "key_bsm" ))
		{
			sendItent("com.norlano.lw.santami.hd.gle", false);
			mBefore = SystemClock.elapsedRealtime();

			mIsClickedSM = true;
		}
		if (preference.getKey().equalsIgnoreCase( "key_bchriscount" ))
		{
			sendItent("com.norlano.lw.clockdown.lite.gle", false);
		}
		if (preference.getKey().equalsIgnoreCase( "key_fireworks" ))
		{
			sendItent("com.norlano.lw.newyears.lite", false);
		}
		if (preference.getKey().equalsIgnoreCase( "key_share" ))
		{
			share();
		}
		if (preference.getKey().equalsIgnoreCase( "key_bphw_full" ) )
		{
			buy();
		}
		if (preference.getKey().equalsIgnoreCase( "key_support" ) )
		{
			support();
		}
		if (preference.getKey().equalsIgnoreCase( "key_zombiedare" ) )
		{
			sendItent("com.norlano.game.halloweenminigames", false);
		}
		if(preference.getKey().equalsIgnoreCase( "key_halloweenlights" ) ){
			sendItent("com.norlano.livewallpaper.trial.halloweenworldii", false);
		}
		if(preference.getKey().equalsIgnoreCase( "key_xmascountdown" ) ){
			sendItent("com.norlano.lw.clockdown.lite.gle", false);
		}
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume()
	{
		//Set to 0 when the one activity dialog is launched, so this resume is not counted
		int shouldCount = 1;

		super.onResume();
		
		//Resume ads
		try {
			if(adView != null) {
				adView.resume();
			}
		} catch(Exception e) {}

		try{
			WallpaperManager wpm = WallpaperManager.getInstance(this);
			WallpaperInfo info = wpm.getWallpaperInfo();

			boolean aolw = false;
			// A static wallpaper gives null info. The flag is true only when the active live
			// wallpaper belongs to this package.
			if( info != null )     // Is it our live wallpaper
			{
				if( info.getPackageName().equals(getPackageName()) )
				{
					aolw = true;
				}
			}else{
				aolw = false;
			}

			if(aolw)
			{
				// showonedialog is tested before it is incremented, so this fires on the 3rd, 8th,
				// 13th and later qualifying resumes. It also needs the preview to have been
				// launched and both opt-out flags to be false.
				if( (showonedialog % 5 == 2) && mSPref.getBoolean("pref_previewislaunched", false ) )
				{
					if(!mSPref.getBoolean("nosomore", false) )
					{
						if( !mSPref.getBoolean("plusone", false ) )
						{
							Intent plusoneAct = new Intent(this, OneActivity.class);
							startActivity(plusoneAct);
							// The resume that launches OneActivity is not counted, so coming back
							// from it keeps the same featured app.
							shouldCount = 0;
						}
					}
				}

				showonedialog++;
			}

		}catch(Exception e){
		}

		// This pairs with the unregister calls in onPause and onDestroy.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		try{
			//Remove any active featured apps

			PreferenceCategory cat = (PreferenceCategory)this.findPreference("pref_cat_morelws");
			// All four entries are removed first, so only one is shown. Removing an entry that is
			// not in the category is ignored.
			for(int i = 0; i < mFeaturedAppsPreferences.length; i++) {
				try {
					cat.removePreference(mFeaturedAppsPreferences[i]);
				} catch (Exception e) {
				}
			}

			//Add featured app depending on resume count
			int[] featuredOrder = new int[]{1, 3, 0, 2};
			// The resume count picks a slot in order 1, 3, 0, 2. Count 0 shows key_fireworks, 1
			// key_halloweenlights, 2 key_zombiedare, and 3 key_bhw, then the cycle repeats.
			cat.addPreference(mFeaturedAppsPreferences[featuredOrder[mResumeCount % 4]]);
		}catch (Exception e){
		}
		
		if(shouldCount != 0) {
			mResumeCount ++;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
	{
		// Only the true-color key reacts here. Changing it shows a dialog telling the user to
		// reset the wallpaper so the change takes effect.
		if(key.equalsIgnoreCase("pref_true_color")){
			showAlert(this);
		}

	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	public void sendEvent(String key){
	}
	
	/**
	 * Builds a cancelable dialog whose only button dismisses it.
	 */
	public void showAlert(Context context) {
		AlertDialog.Builder alert;
		alert = new AlertDialog.Builder(context);
		alert.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("True color changed")
		.setMessage("To this change take effect you need to restart Live Wallpaper, to do this, set another Live Wallpaper and then change back to Clock & Countdowns Live Wallpaper.")
		.setCancelable(true)
		.setNegativeButton(("OK"), null);

		//Show alert dialog
		alert.create().show();

	}
	
	/**
	 * Opens the apps web page in whatever app handles ACTION_VIEW. If no app handles it,
	 * startActivity throws.
	 */
	void viewAll(){
		String url = "http://www.wallpaperstudio.example/apps";
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
	}

}
