/*
 * A dialog preference that edits one persisted integer with a slider, using range and display
 * options read from its XML attributes. onCreateDialogView loads the stored value and builds the
 * slider. onProgressChanged keeps currentValue and its on-screen views in step while the user
 * drags. onDialogClosed writes currentValue only when the dialog is confirmed. getTitle puts the
 * persisted value into the title text, so the list row shows the saved number.
 */
package com.norlano.lw.halloweenfly.lite.gle;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class PreferenceSeekBar extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private static int shortSummary;

	/**
	 * The bounds come from the app's own attribute namespace and default to 0 and 100. The default
	 * value is read from the Android namespace.
	 */
	private final int minValue, maxValue, defaultValue;
	private final boolean displayColor, displayPercent;
	/**
	 * Holds the value the user is editing. It is reset from storage each time the dialog view is
	 * built and is only persisted on a positive close.
	 */
	private int currentValue;
	private TextView valueText;
	private SeekBar seekBar;
	private ImageView colorView;

	public PreferenceSeekBar(Context context, AttributeSet attrs) {
		super(context,attrs);

		minValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.lite.gle", "minValue", 0);
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.lite.gle", "maxValue", 100);
		displayColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.lite.gle", "displayColor", true);
		displayPercent = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.lite.gle", "displayPercent", true);
		shortSummary = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.norlano.lw.halloweenfly.lite.gle", "summaryShort", 0);
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);    
	}

	@Override
	public CharSequence getTitle(){
		// The title is used as a format string. For example, "Speed %d" with a persisted value of
		// 30 becomes "Speed 30". When nothing is stored yet, defaultValue is used.
		String title = super.getTitle().toString();
		int value = getPersistedInt(defaultValue);        
		return String.format(title, value);
		
	}
	
	

	@Override
	protected View onCreateDialogView() {

		currentValue = getPersistedInt(defaultValue);

		//This is for layout xml usage
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_slider, null);

		// In color mode the dialog message is hidden and the color swatch shown instead. Otherwise
		// the message text is copied into the custom layout and the swatch is hidden below.
		if(!displayColor){
			TextView message = (TextView) layout.findViewById(R.id.dialogMessage);
			message.setText(super.getDialogMessage());
		} else {
			TextView message = (TextView) layout.findViewById(R.id.dialogMessage);
			message.setVisibility(View.GONE);
		}

		seekBar = (SeekBar) layout.findViewById(R.id.seek_bar);
		// The slider always runs from 0, so the range is shifted by minValue. With min 10, max 50
		// and a stored 30, the maximum becomes 40 and the progress 20.
		seekBar.setMax(maxValue-minValue);
		seekBar.setProgress(currentValue-minValue);
		seekBar.setOnSeekBarChangeListener(this);

		valueText = (TextView) layout.findViewById(R.id.current_value);

		// A percent sign is added only when color mode is off and percent display is on. The same
		// rule is repeated in onProgressChanged.
		if(!displayColor && displayPercent){
			valueText.setText(Integer.toString(currentValue) + "%");
		}else{
			valueText.setText(Integer.toString(currentValue));
		}

		colorView = (ImageView) layout.findViewById(R.id.color_view);

		if(!displayColor){
			colorView.setVisibility(View.GONE);
		}else{
			// In color mode the swatch color is looked up in ColorPalette.colors using the value
			// as the index.
			colorView.setBackgroundColor(ColorPalette.colors[currentValue]);
		}

		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// A cancelled dialog leaves storage untouched. notifyChanged makes the row redraw, so
		// getTitle shows the new value.
		if (positiveResult) {
			if (shouldPersist())
				persistInt(currentValue);
			notifyChanged();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromTouch) {
		// Undoes the offset applied when the dialog was built. With min 10, a progress of 5 gives
		// a value of 15.
		currentValue = minValue + progress;
		if(!displayColor && displayPercent){
			valueText.setText(Integer.toString(currentValue) + "%");
		}else{
			valueText.setText(Integer.toString(currentValue));
		}

		if(displayColor)
			colorView.setBackgroundColor(ColorPalette.colors[progress]);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) { }

	@Override
	public void onStopTrackingTouch(SeekBar seek) { }

}
