/*
 * Shows a loading dialog with no buttons on a translucent white window background, which back and
 * outside taps cannot close. mDialogIsDismissed becomes true on either dismissal path, an explicit
 * dismissAllowingStateLoss call or the framework's onDismiss callback, so a caller can check it
 * whichever way the dialog closed.
 */
package com.norlano.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogInterstitialLoading extends AppCompatDialogFragment {
	
 	boolean mHandledAvoidLockProtection = false;
	

 	boolean mDialogIsDismissed = false;

	public static DialogInterstitialLoading newInstance(int titleRes) {
		DialogInterstitialLoading frag = new DialogInterstitialLoading();
		new Bundle();
		return frag;
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		mDialogIsDismissed = true;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Any exception while building, such as getActivity() returning null when no activity is
		// attached, makes this return null instead of a dialog.
		try {
			Activity mainActivity = this.getActivity();

			LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.aui_interstitial_loading_view, (ViewGroup) mainActivity.findViewById(R.id.layout_root), false);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(layout);

			AlertDialog alertDialog = builder.create();

			setCancelable(false);

			alertDialog.setCanceledOnTouchOutside(false);

			// An alpha of 230 out of 255 is about 90% opaque, so the screen behind stays faintly
			// visible through the white.
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(230, 255, 255, 255)));

			return alertDialog;
		}catch(Exception ex){
			return null;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		mDialogIsDismissed = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}
}
