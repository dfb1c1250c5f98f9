/*
 * Callback for changing the status bar theme together with its background drawable.
 */
package com.sankuai.meituan.library;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MTMallStatusBarThemeCallBack {
    /**
     * 状态栏
     *
     * @param theme      状态栏主题
     * @param background 状态栏颜色值
     */
    void changeMtmalllStatusBarTheme(@StatusBarTheme int theme, @NonNull Drawable background);

    /**
     * Kept only in source, it marks the theme argument but lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusBarTheme {
    }
}
