/*
 * TextView subclass whose constructors that take attributes read the customFont attribute and load
 * that asset as the typeface. If loading fails, the error is logged and the default typeface
 * stays.
 */
package com.live.weather.fourteenday.customclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.live.weather.fourteenday.R;

/**
 * TextView that loads its typeface from an asset file named by its TextViewPlus customFont attribute.
 */
@SuppressLint("AppCompatCustomView")
public class FontText extends TextView {

    /**
     * Without an AttributeSet there is no attribute to read, so this constructor applies no custom
     * font.
     */
    public FontText(Context context) {
        super(context);
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);

        String fileName = typedArray.getString(R.styleable.TextViewPlus_customFont);
        setCustomFont(context, fileName);

        // The TypedArray is recycled only after the file name has been read, since it is returned
        // to a shared pool.
        typedArray.recycle();
    }

    /**
     * Sets custom font
     */
    public boolean setCustomFont(Context context, String fileName) {
        Typeface tf;
        boolean isSet = false;

        try {
            tf = Typeface.createFromAsset(context.getAssets(), fileName);
            isSet = true;
        } catch (Exception e) {
            Log.e("TextView", "Could not get typeface: " + e.getMessage());
            // Returns false without calling setTypeface, so the view keeps its existing typeface.
            return isSet;
        }

        setTypeface(tf);
        return isSet;
    }
}
