/*
 * Shows a purchase prompt that cannot be cancelled, with a buy row and a maybe-later row.
 * newInstance stores a title resource and a price string in the fragment arguments, and
 * onCreateDialog reads them back to build the view. Each row passes its click to the host activity
 * through ActionsInterface and then closes the dialog.
 */
package com.norlano.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class DialogIabUnlock extends DialogFragment {

	/**
	 * The host activity must implement this interface. The click handlers cast getActivity() to
	 * it, so any other activity throws ClassCastException on the first tap.
	 */
	public interface ActionsInterface {
		void doBuyClick();
		void doMaybeBuyLaterClick();
	}

	public static DialogIabUnlock newInstance(int titleRes, String buyString) {
		DialogIabUnlock frag = new DialogIabUnlock();
		Bundle args = new Bundle();
		// The keys "title" and "price" must match the reads in onCreateDialog. Fragment arguments
		// survive re-creation, unlike fields set after construction.
		args.putInt("title", titleRes);
		args.putString("price", buyString);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int titleRes = getArguments().getInt("title");
		String buyString = getArguments().getString("price");

		Activity mainActivity = this.getActivity();

		LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.aui_iabunlock_dialog, (ViewGroup) mainActivity.findViewById(R.id.layout_root), false);

		LinearLayout linearLayoutBuy = layout.findViewById(R.id.linearLayoutBuy);
		linearLayoutBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActionsInterface) DialogIabUnlock.this.getActivity()).doBuyClick();
				// This dismissal skips the state-saved check, so a tap after onSaveInstanceState
				// does not throw.
				DialogIabUnlock.this.dismissAllowingStateLoss();
			}
		});

		LinearLayout linearLayoutMaybe = layout.findViewById(R.id.linearLayoutMaybe);
		linearLayoutMaybe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActionsInterface) DialogIabUnlock.this.getActivity()).doMaybeBuyLaterClick();
				DialogIabUnlock.this.dismissAllowingStateLoss();
			}
		});

		TextView textViewBuy = layout.findViewById(R.id.textViewBuy);
		textViewBuy.setText(buyString);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(layout).setTitle(titleRes);

		AlertDialog alertDialog = builder.create();

		// With both cancel paths turned off, back and outside taps leave the dialog open, and only
		// the two rows close it.
		setCancelable(false);

		alertDialog.setCanceledOnTouchOutside(false);

		return alertDialog;
	}

}
