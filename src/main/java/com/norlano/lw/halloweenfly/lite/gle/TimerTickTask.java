package com.norlano.lw.halloweenfly.lite.gle;

import java.util.TimerTask;

/**
 * Runs every 100 ms on the Timer's thread; TimerMethod hands the tick to the UI thread.
 */
class TimerTickTask extends TimerTask {

	private final MainActivity activity;

	TimerTickTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This is the Timer's thread, so views must not be touched here.
		activity.TimerMethod();
	}
}
