package com.norlano.lw.halloweenfly.lite.gle;

/**
 * One 100 ms tick of the "more wallpapers" rows, on the UI thread: each of the three slots counts
 * its timer down and, when it runs out, moves on to the next app that no other slot shows and
 * draws a new 2-4 s timer; then every slot shows its app's icon and name.
 */
class TimerTickRunnable implements Runnable {

	private final MainActivity activity;

	TimerTickRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int[] current = activity.mCurrentLWsResources;
		for (int k = 0; k < 3; k++) {
			// One tick is 100 ms, so a 2-4 s timer lasts about 20-40 ticks.
			activity.mMoreLWsTimers[k] -= 0.1f;
			if (activity.mMoreLWsTimers[k] <= 0) {
				int next = current[k];
				// Skips apps the other two slots show. With fewer than three apps every value can
				// be taken and this never ends.
				do {
					next = (next + 1) % activity.mMoreLWsPackageNames.length;
				} while (next == current[(k + 1) % 3] || next == current[(k + 2) % 3]);
				current[k] = next;
				// Math.random stays below 1, so the new timer falls in [2, 4) seconds.
				activity.mMoreLWsTimers[k] = (float) (2f + (Math.random() * (4f - 2f)));
			}
			activity.mMoreLWsImageView[k].setImageResource(activity.mMoreLWsIconResources[current[k]]);
			activity.mMoreLWsTextView[k].setText(activity.mMoreLWsText[current[k]]);
		}
	}
}
