package com.norlano.ui;

import android.preference.PreferenceActivity;

/**
 * A platform PreferenceActivity for the library's preference screens.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity
{
}
