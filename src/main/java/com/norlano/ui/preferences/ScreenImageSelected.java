package com.norlano.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Colour picker of a scene colour (a float on the hue wheel, see ColorDialog) whose row can be
 * redrawn after its value was written elsewhere.
 */
public class ScreenImageSelected extends ColorDialog
    {
    public ScreenImageSelected(Context context, AttributeSet attrs)
        {
        super(context, attrs);
        }

    /**
     * Redraws the row's swatch from the stored value.
     */
    public void refresh()
        {
        // notifyChanged rebinds the row, so the swatch shows a value written outside this
        // preference.
        notifyChanged();
        }
    }
