package com.norlano.lw.halloweenfly.lite.gle;

import android.graphics.Color;

/**
 * The colours a PreferenceSeekBar shows for its values: one per step of its default 0..100 range,
 * around the hue wheel.
 */
public class ColorPalette {

	public static final int[] colors = new int[101];

	static {
		// 3.6 degrees per step: i 50 is 180 degrees, and 0 and 100 are both red.
		for (int i = 0; i < colors.length; i++)
			colors[i] = Color.HSVToColor(new float[]{i * 3.6f, 1f, 1f});
	}
}
