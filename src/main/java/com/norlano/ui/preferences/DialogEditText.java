/*
 * Text preference whose dialog holds an EditText filled with the stored string and a hint from the
 * layout attributes. Each constructor reads the default and the hint through getAttributes. Each
 * time the dialog view is built, the stored value is read again; OK writes the edited text back
 * and refreshes the row.
 */
package com.norlano.ui.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlano.ui.R;

public class DialogEditText extends DialogPreference {
    private static final String ANDROID_NS ="http://schemas.android.com/apk/res/android";
    private static final String PREFERENCE_NS = "http://schemas.android.com/apk/res/com.norlano.ui.preferences.DialogEditText";
    private static final String ATTR_DEFAULT_VALUE="defaultValue";
    private static final String ATTR_HINT = "aui_hint";

    private static final String DEFAULT_HINT_VALUE = "aui_hint property not init";

    private String mHintValue;
    /**
     * Used when nothing is stored yet.
     */
    private String mDefaultValue;

    private EditText mEditText;
    private String mCurrentValue;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialogEditText(Context context) {
        super(context);
        getAttributes(null);
    }

    public DialogEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(attrs);
    }

    public DialogEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialogEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        getAttributes(attrs);
    }

    /**
     * Without attributes, fixed fallbacks are used. Otherwise a missing android:defaultValue
     * becomes empty text and a missing hint falls back to DEFAULT_HINT_VALUE.
     */
    public void getAttributes(AttributeSet attrs) {
        if (attrs == null)
            {
            mDefaultValue = ATTR_DEFAULT_VALUE;
            mHintValue = DEFAULT_HINT_VALUE;
            return;
            }

        mDefaultValue = attrs.getAttributeValue(ANDROID_NS, ATTR_DEFAULT_VALUE);
        if (mDefaultValue == null)
            mDefaultValue = "";

        try
            {
            Context currentContext = getContext();
            TypedArray mAttrsArray = currentContext.obtainStyledAttributes(attrs, R.styleable.com_norlano_ui_preferences_DialogEditText);
            mHintValue = mAttrsArray.getString(R.styleable.com_norlano_ui_preferences_DialogEditText_aui_hint);
            // The hint string has already been copied out, so the array can be recycled before the
            // null check.
            mAttrsArray.recycle();
            if (mHintValue == null)
                mHintValue = DEFAULT_HINT_VALUE;
            }
        catch (Exception x)
            {
            // the hint is optional; keep whatever was set before
            }
        }

    @Override
    protected View onCreateDialogView() {
        // Read again on each opening so the field shows the stored text, not an edit from a
        // cancelled dialog.
        mCurrentValue = getPersistedString(mDefaultValue);

        LayoutInflater floater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The custom layout also shows the preference's dialog message in its own TextView.
        View rootView = floater.inflate(R.layout.aui_pref_dialog_text, null);
        ((TextView) rootView.findViewById(R.id.dialogMessage)).setText(super.getDialogMessage());
        mEditText = (EditText) rootView.findViewById(R.id.editText);
        mEditText.setText(mCurrentValue);
        mEditText.setHint(mHintValue);
        mEditText.requestFocus();
        return rootView;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Cancel leaves the stored text untouched.
        if (positiveResult == true)
            {
            mCurrentValue = mEditText.getText().toString();
            // notifyChanged refreshes the row whether or not the text was written.
            if (shouldPersist())
                persistString(mCurrentValue);
            notifyChanged();
            }
        }
    }
