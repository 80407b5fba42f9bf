/*
 * List preference that shows a picture and a summary for its stored value in the preference row.
 * init reads layout attributes into two maps keyed by an image-keys array: one to drawable
 * resources, one to the matching android:entries text. Binding swaps a sized ImageView into the
 * widget frame, and changePreferenceImage fills it and the summary from the maps. Closing the
 * dialog fills them again and then asks for the row to be redrawn. setResources adds or replaces
 * image mappings after construction.
 */
package com.norlano.ui.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlano.ui.R;

import java.util.HashMap;

public class DialogImageSelected extends ListPreference
    {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    View mView = null;
    ImageView mImageView2 = null;
    /**
     * Image size in dp; 40 unless the layout attributes set it.
     */
    private int mImageWidth = 40;
    private int mImageHeight = 40;

    static final boolean DEBUG = false;
    String mDefaultValue;
    int mResource = -1;
    /**
     * Stored value to drawable resource id; a value with no entry gets no new image.
     */
    HashMap<String,Integer> mResourcesMap = new HashMap<String,Integer>(4);
    /**
     * Stored value to summary text, paired with the keys by position.
     */
    HashMap<String,String> mSummaryMap = new HashMap<String,String>(4);
    Context mContext;

    public DialogImageSelected(Context ctxt) {
        this(ctxt, null);
    }

    public DialogImageSelected(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);

        init(ctxt, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialogImageSelected(Context ctxt, AttributeSet attrs, int defStyle) {
        super(ctxt, attrs, defStyle);

        init(ctxt, attrs);
    }

    public static float dipToPixels(Context context, float dipValue)
        {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        }


    /**
     * Replaces the frame's children with a new ImageView sized mImageWidth by mImageHeight dp, so
     * repeated bindings never stack images. It stops early when the row view or its frame is
     * absent.
     */
    private void setPreviewImage()
        {
        if(mView == null)
            return;
        mImageView2 = new ImageView(getContext());
        LinearLayout widgetFrameView = (((LinearLayout)mView.findViewById(android.R.id.widget_frame)));
        if(widgetFrameView == null)
            return;

        widgetFrameView.setVisibility(View.VISIBLE);
        int size = (int) dipToPixels(getContext(), mImageHeight);
        int sizeW = (int) dipToPixels(getContext(), mImageWidth);
        ViewGroup.LayoutParams widgetParams = new ViewGroup.LayoutParams(sizeW, size);
        mImageView2.setLayoutParams(widgetParams);
        int widgetFrameChildren = widgetFrameView.getChildCount();
        if(widgetFrameChildren > 0)
            {widgetFrameView.removeViews(0, widgetFrameChildren);}

        widgetFrameView.addView(mImageView2);
        widgetFrameView.setMinimumWidth(0);
        }

    void changePreferenceImage()
        {
        // Falls back to mDefaultValue when nothing is stored. A value missing from mResourcesMap
        // leaves the current image as it is.
        String value = getPersistedString(mDefaultValue);
        Integer res = mResourcesMap.get(value);
        if(res != null)
            {
            mImageView2.setImageResource(res);
            if(!isEnabled())
                {mImageView2.setColorFilter(Color.parseColor("#DDFFFFFF"), PorterDuff.Mode.SRC_OVER);}
            }

        // Only when summaries were loaded; a value with no summary then sets a null summary.
        if(mSummaryMap.size() > 0)
            {setSummary(mSummaryMap.get(value));}
        }

    /**
     * Turns an array resource into each item's resource id, 0 for items that are not resources. An
     * id of -1 means no array and gives null.
     */
    int[] getArrayResources(int resId)
        {
        int [] resIds = null;

        if (resId != -1)
            {
            TypedArray ta = mContext.getResources().obtainTypedArray(resId);
            int N = ta.length();
            resIds = new int[N];
            for (int i = 0; i < N; i++)
                {
                resIds[i] = ta.getResourceId(i, 0);
                }

            ta.recycle();
            }

        return resIds;
        }

    /**
     * Same walk as getArrayResources, reading each item as text; -1 gives null.
     */
    String []getArrayResourcesStringValues(int resId)
        {
        String [] resStrings = null;

        if (resId != -1)
            {
            TypedArray ta = mContext.getResources().obtainTypedArray(resId);
            int N = ta.length();
            resStrings = new String[N];
            for (int i = 0; i < N; i++)
                {
                resStrings[i] = ta.getString(i);
                }

            ta.recycle();
            }

        return resStrings;
        }

    void init(Context context, AttributeSet attrs)
        {
        mContext = context;
        if(attrs != null)
            {
            String []sums = null;
            try
                {
                mDefaultValue = attrs.getAttributeValue(ANDROID_NS, "defaultValue");

                // A missing android:entries attribute yields 0, not -1, so the lookup is still
                // tried; any exception here leaves sums null.
                int attr = attrs.getAttributeResourceValue(ANDROID_NS,"entries",0);
                sums = getArrayResourcesStringValues(attr);
                }
            catch (Exception x)
                {
                // without entries there are no summaries to show
                }

            TypedArray mAttrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.com_norlano_ui_Preferences);
            mImageWidth = mAttrsArray.getInt(R.styleable.com_norlano_ui_Preferences_aui_imageWidth, 40);
            mImageHeight = mAttrsArray.getInt(R.styleable.com_norlano_ui_Preferences_aui_imageHeight, 40);

            mResource = mAttrsArray.getResourceId(R.styleable.com_norlano_ui_Preferences_aui_imageSrc, -1);

            int resources[] = getArrayResources(mAttrsArray.getResourceId(R.styleable.com_norlano_ui_Preferences_aui_imageResources, -1));
            String[] keysResources = getArrayResourcesStringValues(mAttrsArray.getResourceId(R.styleable.com_norlano_ui_Preferences_aui_imageKeys,-1));

            // Keys and images pair by index up to the shorter array: with 3 keys and 2 images,
            // only the first two keys get pictures.
            if(keysResources  != null && resources != null)
                {
                int minLen = keysResources.length;
                if(minLen > resources.length)
                    {minLen = resources.length;}
                for(int i = 0; i < minLen; i++)
                    {
                    mResourcesMap.put(keysResources[i], resources[i]);
                    }
                }

            // Summaries pair with the keys the same way, by index up to the shorter array.
            if(keysResources  != null && sums != null)
                {
                int minLen = keysResources.length;
                if(minLen > sums.length)
                    {minLen = sums.length;}
                for(int i = 0; i < minLen; i++)
                    {
                    mSummaryMap.put(keysResources[i], sums[i]);
                    }
                }

            mAttrsArray.recycle();

            if(mDefaultValue == null)
                {mDefaultValue = "";}
            }
        }

    @Override
    protected void onBindView(View view)
        {
        // The image view is created and filled before the base class binds the row.
        mView = view;
        setPreviewImage();
        changePreferenceImage();
        super.onBindView(view);
        }

    @Override
    protected void onDialogClosed(boolean positiveResult)
        {
        // When the user selects "OK", persist the new value
        super.onDialogClosed(positiveResult);
        // The base class has already stored any new pick, so the image and summary show it; on
        // cancel they are redrawn unchanged.
        changePreferenceImage();
        // Not in changePreferenceImage, which binding calls: a change told while binding asks for
        // another binding.
        notifyChanged();
        }

    /**
     * Pairs each res[i] with img[i], replacing existing keys; img needs at least res.length
     * entries. Summaries are left as they are.
     */
    public void setResources(String []res, int []img)
        {
        for(int i = 0; i < res.length; i++)
            {
            mResourcesMap.put(res[i], img[i]);
            }
        }

    }
