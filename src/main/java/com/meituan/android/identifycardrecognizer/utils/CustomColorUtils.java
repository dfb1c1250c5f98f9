/*
 * Resolves the recognizer's theme color from a CustomColorInfo into the static customColor. It
 * falls back to the default color resource when the info is null, the string is empty or parsing
 * fails. The demo checked and fault color strings go through the same parse-or-resource steps, and
 * parse failures are reported under their own tags.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.android.identifycardrecognizer.R;
import com.meituan.android.identifycardrecognizer.bean.CustomColorInfo;
import com.meituan.android.paybase.utils.LoganUtils;

public final class CustomColorUtils {

    /**
     * An ARGB int, 0 until setCustomColors assigns it. It keeps its previous value when the
     * fallback path runs with a null context.
     */
    public static int customColor;

    public static void setCustomColors(Context context, CustomColorInfo customColorInfo) {
        if (customColorInfo != null && !TextUtils.isEmpty(customColorInfo.getCommonColor())) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB": "#FF6200"
                // yields 0xFFFF6200, while "orange!" throws IllegalArgumentException and leads to
                // the fallback.
                customColor = Color.parseColor(customColorInfo.getCommonColor());
            } catch (IllegalArgumentException e) {
                if (context != null) {
                    // The fallback needs a context; with a null context the field keeps its prior
                    // value, but the parse error is still reported.
                    customColor = context.getResources().getColor(R.color.identifycard_recognizer_color_default);
                }
                LoganUtils.reportCommonException("CustomColorUtils_setCustomColors_commonColor", e.getMessage(), null);
            }
        } else {
            if (context != null) {
                customColor = context.getResources().getColor(R.color.identifycard_recognizer_color_default);
            }
        }
        // Follows the same empty, parse and fallback order as the common color.
        if (customColorInfo != null && !TextUtils.isEmpty(customColorInfo.getDemoCheckedColor())) {
            try {
                Color.parseColor(customColorInfo.getDemoCheckedColor());
            } catch (IllegalArgumentException e) {
                if (context != null) {
                    context.getResources().getColor(R.color.identifycard_recognizer_color_demo_positive);
                }
                LoganUtils.reportCommonException("CustomColorUtils_setCustomColors_demoCheckedColor", e.getMessage(), null);
            }
        } else {
            if (context != null) {
                context.getResources().getColor(R.color.identifycard_recognizer_color_demo_positive);
            }
        }
        // Same order again for the fault color, reported under its own tag.
        if (customColorInfo != null && !TextUtils.isEmpty(customColorInfo.getDemoFaultColor())) {
            try {
                Color.parseColor(customColorInfo.getDemoFaultColor());
            } catch (IllegalArgumentException e) {
                if (context != null) {
                    context.getResources().getColor(R.color.identifycard_recognizer_color_demo_negative);
                }
                LoganUtils.reportCommonException("CustomColorUtils_setCustomColors_demoFaultColor", e.getMessage(), null);
            }
        } else {
            if (context != null) {
                context.getResources().getColor(R.color.identifycard_recognizer_color_demo_negative);
            }
        }
    }

}
