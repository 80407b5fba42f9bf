package com.norlano.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

/**
 * Rate prompt: rate now, maybe later, or never ask again.
 */
public class DialogRate extends DialogFragment {

	/**
	 * The prompt comes back at most once in this time.
	 */
	static final long WAIT_TIME_MS = 2 * 60 * 1000;

	/**
	 * When the prompt was last shown in this process; 0 = not yet.
	 */
	static long sLastShownTime = 0;

	public interface ActionsInterface {
		void doRateClick();
		void doMaybeClick();
		void doNeverShowClick();
	}

	public static DialogRate newInstance(int titleRes) {
		DialogRate frag = new DialogRate();
		Bundle args = new Bundle();
		args.putInt("title", titleRes);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Whether the wait since the prompt was last shown is over; true when it has not been shown yet.
	 */
	public static boolean waitTimeEnd() {
		// elapsedRealtime counts from boot, sleep included, so clock changes do not shorten the
		// wait. For example, a prompt shown at 10 000 ms may come back from 130 000 ms.
		return sLastShownTime == 0 || SystemClock.elapsedRealtime() - sLastShownTime >= WAIT_TIME_MS;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Stamped whenever the dialog is built, so a recreated dialog restarts the wait.
		sLastShownTime = SystemClock.elapsedRealtime();
		int titleRes = getArguments().getInt("title");

		// The host activity must implement ActionsInterface.
		Activity mainActivity = this.getActivity();

		LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.aui_rate_dialog, (ViewGroup) mainActivity.findViewById(R.id.layout_root), false);

		layout.findViewById(R.id.linearLayoutRate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActionsInterface) DialogRate.this.getActivity()).doRateClick();
				DialogRate.this.dismissAllowingStateLoss();
			}
		});

		layout.findViewById(R.id.linearLayoutMaybe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActionsInterface) DialogRate.this.getActivity()).doMaybeClick();
				DialogRate.this.dismissAllowingStateLoss();
			}
		});

		layout.findViewById(R.id.linearLayoutNever).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActionsInterface) DialogRate.this.getActivity()).doNeverShowClick();
				DialogRate.this.dismissAllowingStateLoss();
			}
		});

		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(layout).setTitle(titleRes).create();

		// The host's guard against a second prompt is reset only by a row's callback, so the
		// dialog is left only through its rows.
		setCancelable(false);

		// Touches outside are blocked too, for the same reason as setCancelable above.
		alertDialog.setCanceledOnTouchOutside(false);

		return alertDialog;
	}

}
