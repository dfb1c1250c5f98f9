/*
 * Decides right-to-left layout for Recce contexts through a lazily created shared instance. isRtl
 * returns false for any other context and prefers the flag cached on the context's compat object.
 * Otherwise it derives the direction from the default locale.
 */
package com.meituan.android.recce.utils;

import android.content.Context;

import androidx.core.text.TextUtilsCompat;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContextCompat;

import java.util.Locale;

public class I18nUtil {

    public static I18nUtil instance;

    public static I18nUtil getInstance() {
        if (instance == null) {
            instance = new I18nUtil();
        }
        return instance;
    }

    public final boolean isRtl(Context context) {
        // 非 RecceContext 上下文不处理
        if (!(context instanceof RecceContext)) {
            return false;
        }

        RecceContextCompat compat = ((RecceContext) context).compat;
        if (compat != null) {
            Boolean cachedRtlFlag = compat.cachedFlagR;
            if (cachedRtlFlag != null) {
                return cachedRtlFlag;
            }
        }

        // 1 为 RTL 布局方向
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }
}
