/*
 * Fallback theme provider: both indicator resource ids are 0, and only font names containing the
 * digital-type marker checked in code load a typeface from the assets fonts folder.
 */
package com.sankuai.waimai.mach;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;

/**
 * Mach 默认适配主题
 * 用于主题box中可能存在无法适配的功能，此类给出一个默认行为
 */
public class SimpleThemeProvider implements IThemeProvider {

    @Override
    public final int getSelectedIndicator() {
        return 0;
    }

    @Override
    public final int getUnselectedIndicator() {
        return 0;
    }

    @Override
    public final Typeface getNativeTypeface(String font) {
        Typeface face = null;
        // Other or empty names return null. If loading fonts/<font>.ttf throws, the Medium variant
        // of that family is loaded instead; an exception from that second load propagates to the
        // caller.
        if (!TextUtils.isEmpty(font) && font.contains("MeituanDigitalType")) {
            try {
                face = Typeface.createFromAsset(ContextSingleton.context.getAssets(),
                        String.format("fonts/%s.ttf", font));
            } catch (Exception e) {
                face = Typeface.createFromAsset(ContextSingleton.context.getAssets(),
                        String.format("fonts/%s.ttf", "MeituanDigitalType-Medium"));
            }
        }
        return face;
    }
}
