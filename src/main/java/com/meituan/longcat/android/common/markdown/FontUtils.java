/*
 * Loads a typeface from the app's assets by file name, and falls back to the system default
 * typeface if creating it throws.
 */
package com.meituan.longcat.android.common.markdown;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体资源加载工具。
 */
public class FontUtils {

    /** 从 assets 加载字体，加载失败时返回系统默认字体 */
    public static Typeface loadFont(Context context, String fileName) {
        try {
            return Typeface.createFromAsset(context.getAssets(), fileName);
        } catch (Exception e) {
            // Any exception, such as a missing or unreadable asset, is logged here.
            e.printStackTrace();
            return Typeface.DEFAULT;
        }
    }
}
