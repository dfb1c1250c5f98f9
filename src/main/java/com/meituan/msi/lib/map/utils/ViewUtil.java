/*
 * Walks a view tree depth-first and turns off horizontal scrolling in each TextView it finds;
 * prepareView is the entry point that accepts null.
 */
package com.meituan.msi.lib.map.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtil {

    /**
     * 递归关闭所有{@link TextView}的横向滚动
     */
    public static void disableTextScrolling(View view) {
        if (view instanceof TextView) {
            // The isSingleLine and isHorizontallyScrollable getters need API 29. Older versions
            // skip the check and reset every TextView.
            if (Build.VERSION.SDK_INT >= 29) {
                TextView textView = (TextView) view;
                if(textView.isSingleLine() && textView.isHorizontallyScrollable()) {
                    textView.setHorizontallyScrolling(false);
                }
            } else {
                ((TextView)view).setHorizontallyScrolling(false);
            }
        }
        // Recurses into every child, so TextViews nested at any depth are reached.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                disableTextScrolling(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Readies a custom callout view for the map: its text stops scrolling sideways.
     */
    public static void prepareView(View view) {
        if (view != null) {
            disableTextScrolling(view);
        }
    }
}
