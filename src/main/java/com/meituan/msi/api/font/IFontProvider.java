/*
 * Contract for a font registry keyed by family name. Lookups, with or without a style, are
 * declared non-null; one lookup may return null when the family is absent, and setTypeface
 * registers a typeface.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IFontProvider {
    /**
     * 获取字体
     */
    @NonNull
    Typeface getTypeface(@NonNull String fontFamily);

    /**
     * 获取字体
     */
    @NonNull
    Typeface getTypeface(@NonNull String fontFamily, int style);

    /**
     * 获取字体，没有则返回为null
     */
    @Nullable
    Typeface getTypefaceOrNull(@NonNull String fontFamily);


    /**
     * 设置字体
     */
    void setTypeface(@NonNull String fontFamily, @NonNull Typeface typeface);
}
