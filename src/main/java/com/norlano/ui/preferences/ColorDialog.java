/*
 * Stores a colour preference as a float position from 0 to 1 around a fixed hue ring, and shows it
 * as a swatch in the preference row. interpColor maps a position to a colour by blending
 * neighbouring entries of colors. Binding puts a swatch view in the widget frame and fills it from
 * the stored position. Opening the dialog resets the pending pick and shows a ColorPickerView,
 * whose touches set mUnit and, on release, color; OK persists mUnit only after a release, then
 * redraws the swatch.
 */
package com.norlano.ui.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ColorDialog extends DialogPreference
    {
    /**
     * Colour picked in the open dialog; 0 means no touch has ended yet, which onDialogClosed reads
     * as nothing to save.
     */
    private int    color          = 0;
    /**
     * Colour of the stored value, set when the swatch is drawn and shown by the picker as the
     * outer disc behind the current pick.
     */
    private int    lastColor     = 0;
    /**
     * Ring position of the latest touch, in [0, 1); this position, not the colour, is what gets
     * persisted.
     */
    private float  mUnit          = 0;
    private OnColorChangedListener dialogColorChangedListener = null;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    View mView = null;

    static final boolean DEBUG = false;
    float mDefaultValue;

    public interface OnColorChangedListener
        {
        public void colorChanged(int color);
        }

    public ColorDialog(Context context, AttributeSet attrs)
        {
        super(context, attrs);
        try
            {
            // The default may be a literal float; if reading it that way throws, it is read as a
            // string resource reference and that text is parsed as a float.
            mDefaultValue = attrs.getAttributeFloatValue(ANDROID_NS,"defaultValue",0);
            }
        catch (Exception nfe)
            {
            int attr = attrs.getAttributeResourceValue(ANDROID_NS,"defaultValue",0);
            mDefaultValue = Float.valueOf(context.getString(attr));
            }
        }

    /**
     * Blends one channel from s toward d by fraction p, rounded; ave(255, 0, 0.5f) gives 255 +
     * round(-127.5) = 128.
     */
    private static int ave(int s, int d, float p)
        {
        return s + Math.round(p * (d - s));
        }

    public static float dipToPixels(Context context, float dipValue)
        {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        }


    /**
     * Red, yellow, green, cyan, blue, magenta and red again, so positions 0 and 1 give the same
     * colour and the ring has no seam.
     */
    private final int [] colors = new int[] {
        0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
        0xFFFF00FF, 0xFFFF0000
        };


    /**
     * Clamps unit to the end stops, otherwise scales it onto the length-1 segments and blends the
     * two stops around it. With 7 stops, unit 0.25 gives p = 1.5, so i = 1 with fraction 0.5
     * between yellow and green: 0xFF80FF00.
     */
    public static int interpColor(int colors[],float unit)
        {
        int c;
        if (unit <= 0)
            {
            c = colors[0];
            }
        else if (unit >= 1)
            {
            c = colors[colors.length - 1];
            }
        else
            {
            float p = unit * (colors.length - 1);
            int i = (int)p;
            p -= i;

            // now p is just the fractional part [0...1) and i is the index
            int c0 = colors[i];
            int c1 = colors[i+1];
            int a = ave(Color.alpha(c0), Color.alpha(c1), p);
            int r = ave(Color.red(c0), Color.red(c1), p);
            int g = ave(Color.green(c0), Color.green(c1), p);
            int b = ave(Color.blue(c0), Color.blue(c1), p);

            c = Color.argb(a, r, g, b);
            }

        return c;
        }

    ImageView mImageView = null;
    ImageView mImageView2 = null;
    /**
     * Swaps the row's widget-frame children for a new 48dp ImageView held in mImageView2, clearing
     * first so repeated bindings never stack swatches. It returns early when the row view or its
     * frame is absent.
     */
    private void setPreviewColor()
        {
        if(mView == null)
            return;
        mImageView2 = new ImageView(getContext());
        LinearLayout widgetFrameView = (((LinearLayout)mView.findViewById(android.R.id.widget_frame)));
        if(widgetFrameView == null)
            return;

        widgetFrameView.setVisibility(View.VISIBLE);
        int size = (int) dipToPixels(getContext(), 48);
        ViewGroup.LayoutParams widgetParams = new ViewGroup.LayoutParams(size, size);
        mImageView2.setLayoutParams(widgetParams);
        int widgetFrameChildren = widgetFrameView.getChildCount();
        if(widgetFrameChildren > 0)
            {widgetFrameView.removeViews(0, widgetFrameChildren);}

        widgetFrameView.addView(mImageView2);
        widgetFrameView.setMinimumWidth(0);
        }

    /**
     * Redraws the swatch as a 128px rounded square from the persisted position, falling back to
     * mDefaultValue. It writes into the view setPreviewColor made, so that call must come first.
     */
    void changePreferenceColorImage()
        {
        SharedPreferences prefs = getSharedPreferences();
        final float unit = prefs.getFloat(getKey(), mDefaultValue);
        lastColor = ColorDialog.interpColor(colors, unit);

        int bmw = 128;
        int bmh = 128;
        Bitmap bitmap = Bitmap.createBitmap(bmw, bmh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(lastColor);
        paint.setAntiAlias(true);
        int r = 8;
        canvas.drawRoundRect(new RectF(0,0,bmw, bmh), r, r, paint);

        // A disabled preference gets a mostly opaque white overlay so it looks greyed out.
        if(!isEnabled())
            {mImageView2.setColorFilter(Color.parseColor("#DDFFFFFF"), PorterDuff.Mode.SRC_OVER);}

        mImageView2.setImageBitmap(bitmap);
        }

    @Override
    protected void onBindView(View view)
        {
        super.onBindView(view);
        mView = view;
        setPreviewColor();
        changePreferenceColorImage();
        }

    @Override
    protected void onDialogClosed(boolean positiveResult)
        {
        // Cancelling, or pressing OK without finishing a touch on the ring, keeps the stored
        // value.
        if (positiveResult && color != 0 )
            {
            persistFloat(mUnit);
            changePreferenceColorImage();
            }

        super.onDialogClosed(positiveResult);
        }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
        {
        // Reset on each opening so a pick from an earlier, cancelled dialog is not saved by this
        // one.
        color = 0;
        mUnit = 0;
        dialogColorChangedListener = new OnColorChangedListener()
            {
            public void colorChanged(int c)
                {
                color = c;
                changePreferenceColorImage();
                }
            };

        SharedPreferences prefs = getSharedPreferences();
        final float unit = prefs.getFloat(getKey(), mDefaultValue);
        int c = ColorDialog.interpColor(colors, unit);
        // The picker starts with the stored colour in its centre disc.
        ColorDialog.ColorPickerView cpv = new ColorPickerView(getContext(), dialogColorChangedListener, c);
        builder.setView(cpv);

        super.onPrepareDialogBuilder(builder);
        }

    private class ColorPickerView extends View
        {
        private Paint      mPaint       = null;
        private Paint      mCenterPaint = null;
        private boolean    mTrackingCenter = false;
        private int        mCenterX     = 200;
        private int        mCenterY     = 200;
        private int        mCenterRadius = 64;
        private int        mBottomMarging = 50;

        ColorPickerView(Context c, OnColorChangedListener l, int color)
            {
            super(c);
            // Ring geometry in dp: centre offset 128, inner disc radius 32, extra vertical room
            // 24, with a 24dp gradient stroke.
            mCenterX = mCenterY = (int) dipToPixels(getContext(), 128);
            mCenterRadius = (int) dipToPixels(getContext(), 32);
            mBottomMarging = (int) dipToPixels(getContext(), 24);

            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The gradient is centred on the origin, which onDraw moves to the ring centre. Its
            // angles grow clockwise on screen, the same way as those onTouchEvent computes.
            mPaint.setShader(new SweepGradient(0, 0, colors, null));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth((int) dipToPixels(getContext(), 24));

            mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mCenterPaint.setColor(color);
            mCenterPaint.setStrokeWidth(5);
            }

        protected void onDraw(Canvas canvas)
            {
            int displayWidth = getRootView().getWidth();
            // Centres the ring on the root view's width, shifted left by half the stroke;
            // onTouchEvent repeats this offset to map touches.
            int ringCenterX = displayWidth / 2 - (int) (mPaint.getStrokeWidth() / 2);
            // Pulls the radius in by half the stroke so the band's outer edge lies mCenterX from
            // the centre.
            float r = mCenterX - mPaint.getStrokeWidth()*0.5f;

            canvas.translate(ringCenterX, mCenterY + (mBottomMarging/2));
            canvas.drawOval(new RectF(-r, -r, r, r), mPaint);

            // The larger disc shows the stored colour. The paint's own colour is then restored for
            // the current pick, drawn inside it.
            int previousColor = mCenterPaint.getColor();
            mCenterPaint.setColor(lastColor);
            canvas.drawCircle(0, 0, mCenterRadius * 1.5f, mCenterPaint);
            mCenterPaint.setColor(previousColor);

            canvas.drawCircle(0, 0, mCenterRadius, mCenterPaint);
            if (mTrackingCenter)
                {
                int c = mCenterPaint.getColor();
                mCenterPaint.setStyle(Paint.Style.STROKE);
                mCenterPaint.setAlpha(0x80);
                canvas.drawCircle(0, 0,
                      mCenterRadius + mCenterPaint.getStrokeWidth(),
                      mCenterPaint);

                mCenterPaint.setStyle(Paint.Style.FILL);
                mCenterPaint.setColor(c);
                }
            }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
            {
            // Before layout the root width is 0, so a width just wide enough for the ring is used.
            // Height is 2 × 128dp + 24dp = 280dp.
            int width = getRootView().getWidth();
            if (width == 0)
                {
                width = mCenterX * 2 + mBottomMarging;
                }

            setMeasuredDimension(width, mCenterY * 2 + mBottomMarging);
            }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int displayWidth = getRootView().getWidth();
            // Moves the touch into ring coordinates, about the centre that onDraw draws the ring on.
            float x = event.getX() - (displayWidth / 2 - (int) (mPaint.getStrokeWidth() / 2));
            float y = event.getY() - (mCenterY + (mBottomMarging/2));

            switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // A touch straight below the centre gives PI/2, so unit 0.25. One straight
                    // above gives -PI/2, so -0.25 + 1 = 0.75.
                    float angle = (float) Math.atan2(y, x);
                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = (float) (angle / (2 * Math.PI));
                    if (unit < 0)
                        {
                        unit += 1;
                        }
                    mUnit = unit;
                    int c = interpColor(colors, unit);
                    mCenterPaint.setColor(c);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a release commits the colour that onDialogClosed checks; down and move
                    // just preview it.
                    color = mCenterPaint.getColor();
                    break;
                }
            // Consuming every event keeps the following move and up events coming to this view.
            return true;
            }
        }
    }
