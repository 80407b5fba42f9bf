/*
 * Shows a rating prompt, styled as a dialog when the caller passes the "dialogTheme" extra. It has
 * three actions: maybe later, never and rate, each handled by its own listener. Rating opens the
 * store with request 95, and when that returns the activity finishes. It writes the same "plusone"
 * preference, in the same file, as MainActivity.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class OneActivity extends Activity {
	
	SharedPreferences prefs;
	
	/**
	 * Falls back from the market URI to the web URL in storeUrl; if both fail, nothing happens.
	 */
	final void openMarketForRating() {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.norlano.lw.halloweenfly.lite.gle"));
			startActivityForResult(intent, 95);
		} catch (final Exception e) {
			// No store app: the store's web page instead.
			try {
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)), 95);
			} catch (final Exception e2) {
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// The result of MainActivity's +1 request; this records the same
		// "plusone" preference.
		if (requestCode == MainActivity.PLUS_ONE_REQUEST_CODE && resultCode == RESULT_OK) {
			SharedPreferences.Editor preferencesEditor = prefs.edit();
			preferencesEditor.putBoolean("plusone", true);
			preferencesEditor.commit();
		}
	    super.onActivityResult(requestCode, resultCode, data);
	    // Finishing here closes the prompt once the user comes back from the store.
	    if (requestCode == 95) {
	    	try{
				finish();
	    	} catch (Exception e) {
	    	}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// The theme has to be set before setContentView to take effect.
				boolean value = extras.getBoolean("dialogTheme");
				if (value){
					setTheme(R.style.DialogTheme);
				}
			}
		} catch (Exception e) {
		}
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one_dialog);
		prefs = getSharedPreferences("com.norlano.lw.halloweenfly.lite.gle", MODE_PRIVATE);
		View linearLayoutMaybe = findViewById(R.id.linearLayoutMaybe);
		View linearLayoutNever = findViewById(R.id.linearLayoutNever);
		View rate = findViewById(R.id.rate);
		linearLayoutMaybe.setOnClickListener(new MaybeLaterListener(this));
		linearLayoutNever.setOnClickListener(new NeverListener(this));
		rate.setOnClickListener(new RateListener(this));
	}

	String storeUrl = "https://play.google.com/store/apps/details?id=com.norlano.lw.halloweenfly.lite.gle";

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
