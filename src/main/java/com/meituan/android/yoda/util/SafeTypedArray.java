/*
 * Wraps a TypedArray so color and string reads fall back to defaults instead of throwing; read
 * attributes first, then call recycle once.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

public class SafeTypedArray {

    public TypedArray typedArray;

    public SafeTypedArray(Context context, AttributeSet set, @StyleableRes int[] attrs, @StyleRes int defStyleRes) {
        typedArray = context.obtainStyledAttributes(set, attrs, 0, defStyleRes);
    }

    public final int getColor(@StyleableRes int index) {
        int defaultValue = Color.WHITE;
        try {
            // White serves both for an undefined attribute and when the read throws, e.g. on an
            // already recycled array.
            defaultValue = typedArray.getColor(index, defaultValue);
        } catch (Exception e) {
            defaultValue = Color.WHITE;
        }
        return defaultValue;
    }


    public final String getString(@StyleableRes int index) {
        String result = "";
        try {
           // An undefined attribute yields null here; only an exception yields the empty string.
           result = typedArray.getString(index);
        } catch (Exception e) {
           result = "";
        }
        return result;
    }

    public final void recycle() {
        typedArray.recycle();
    }
}
