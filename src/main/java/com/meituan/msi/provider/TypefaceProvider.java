/*
 * Declares a lookup from a font family name to an Android Typeface.
 */
package com.meituan.msi.provider;

import android.graphics.Typeface;

public interface TypefaceProvider {

    Typeface getTypeface(String fontFamily);
}
