/*
 * Shows a loading dialog from a layout, with no title or buttons. Neither back nor outside taps
 * can close it, so the caller has to dismiss it.
 */
package com.norlano.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class DialogLoading extends AppCompatDialogFragment {
	
 	boolean mHandledAvoidLockProtection = false;
	

 	boolean mDialogIsDismissed = false;

	public static DialogLoading newInstance(int titleRes) {
		DialogLoading frag = new DialogLoading();
		new Bundle();
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Any exception during construction, for example a null activity, makes this return null
		// rather than a dialog.
		try {
			Activity mainActivity = this.getActivity();

			LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.aui_loading_view, (ViewGroup) mainActivity.findViewById(R.id.layout_root), false);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(layout);

			AlertDialog alertDialog = builder.create();

			setCancelable(false);

			alertDialog.setCanceledOnTouchOutside(false);

			return alertDialog;
		}catch(Exception ex){
			return null;
		}
	}
}
