/*
 * Looks up string resources and returns null instead of throwing. A null context, a resource id of
 * 0, or a missing resource all give null. The app-wide lookups use the context held by
 * ContextSingleton.
 */
package com.sankuai.waimai.foundation.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.StringRes;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.foundation.utils.log.L;

public class StringUtils {
    /**
     * @param id 文本id
     * @return 文本
     */
    public static String getAppString(@StringRes int id) {
        // Delegates to getContextString, so null is returned when the singleton context is not yet
        // set.
        return getContextString(ContextSingleton.context, id);
    }

    public static String getAppFormattedString(@StringRes int id, Object... args) {
        Context context = ContextSingleton.context;
        // Id 0 is never a valid resource, so it is rejected before the lookup.
        if (context != null && id != 0) {
            try {
                // The args fill the format specifiers of the resource string, as in String.format.
                return context.getString(id, args);
            } catch (Resources.NotFoundException e) {
                SerialExecutor logExecutor = L.executor;
                return null;
            }
        } else {
            return null;
        }
    }

    public static String getContextString(Context context, @StringRes int id) {
        if (context != null && id != 0) {
            try {
                return context.getString(id);
            } catch (Resources.NotFoundException e) {
                SerialExecutor logExecutor = L.executor;
                return null;
            }
        } else {
            return null;
        }
    }
}
