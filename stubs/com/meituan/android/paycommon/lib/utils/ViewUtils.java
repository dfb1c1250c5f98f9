// Stands in for the pay common view helper: view-tree check and the pay theme hook (no custom theme here).
package com.meituan.android.paycommon.lib.utils;

import android.view.View;
import android.view.ViewParent;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** True when child sits somewhere below parent in the view tree. */
    public static boolean isChildView(View parent, View child) {
        if (parent == null || child == null) {
            return false;
        }
        ViewParent p = child.getParent();
        while (p != null) {
            if (p == parent) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    /** Refresh request with nothing named to refresh: nothing to do. */
    public static void refresh() {
    }

    /** Default button look request with no button named: nothing to do. */
    public static void applyDefaultButtonStyle() {
    }

    public static void initTheme() {
    }
}
