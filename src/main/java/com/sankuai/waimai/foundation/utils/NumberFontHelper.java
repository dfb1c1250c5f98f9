/*
 * Constructing it loads a typeface from the app assets through the global context; any exception
 * is caught, so construction does not throw.
 */
package com.sankuai.waimai.foundation.utils;

import android.graphics.Typeface;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.foundation.utils.log.L;

public class NumberFontHelper {

    // 从assets加载数字字体
    public NumberFontHelper() {
        // Catching Exception also covers the RuntimeException createFromAsset throws for a missing
        // asset.
        try {
            Typeface.createFromAsset(ContextSingleton.context.getAssets(), "fonts/AvenirLTPro-Medium.ttf");
        } catch (Exception e) {
            SerialExecutor logExecutor = L.executor;
        }
    }
}
