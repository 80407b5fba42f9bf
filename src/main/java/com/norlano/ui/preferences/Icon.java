package com.norlano.ui.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference row of a promoted app: icon, title and summary come from the XML.
 */
public class Icon extends Preference
    {
    /**
     * XML inflation calls this two-argument constructor.
     */
    public Icon(Context context, AttributeSet attrs)
        {
        super(context, attrs);
        }
    }
