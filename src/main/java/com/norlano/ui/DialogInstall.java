/*
 * Fragment dialog inflated from a layout with two clickable rows. Each row calls back into the
 * host activity through ActionsInterface and then dismisses the dialog. The title resource travels
 * in the arguments bundle, so it is still there when the fragment is recreated.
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

/**
 * First-run dialog: how to set the live wallpaper, with a row that opens its preview.
 */
public class DialogInstall extends AppCompatDialogFragment {

	public interface ActionsInterface {
		void doOpenClick();
		void doInstructionsClick();
	}

	/**
	 * Build it through this factory so the title is in the arguments; onCreateDialog reads it back
	 * with getInt, which gives 0 if it is absent.
	 */
	public static DialogInstall newInstance(int titleRes) {
		DialogInstall frag = new DialogInstall();
		Bundle args = new Bundle();
		args.putInt("title", titleRes);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int titleRes = getArguments().getInt("title");

		// The host activity must implement ActionsInterface.
		Activity mainActivity = this.getActivity();

		LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The parent only supplies layout parameters: with attachToRoot false, the view is not
		// added to it.
		View layout = inflater.inflate(R.layout.aui_install_dialog, (ViewGroup) mainActivity.findViewById(R.id.layout_root), false);

		layout.findViewById(R.id.linearLayoutOpen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActionsInterface) DialogInstall.this.getActivity()).doOpenClick();
				// The dismissal comes after the callback, and dismissAllowingStateLoss does not
				// throw if the host's state has already been saved.
				DialogInstall.this.dismissAllowingStateLoss();
			}
		});

		layout.findViewById(R.id.linearLayoutInstructions).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActionsInterface) DialogInstall.this.getActivity()).doInstructionsClick();
				DialogInstall.this.dismissAllowingStateLoss();
			}
		});

		return new AlertDialog.Builder(getActivity()).setView(layout).setTitle(titleRes).create();
	}

}
