/*
 * Sets a view's alpha to fully opaque or fully transparent, as named by a Visibility constant, and
 * skips the call when the alpha already matches.
 */
package com.meituan.android.neohybrid.util;

import android.view.View;

import androidx.annotation.FloatRange;

public class ViewUtils {

    public static void setViewAlpha(View view, Visibility visibility) {
        if (view == null) {
            return;
        }
        // Float.compare is exact, so an alpha of 0.5 differs from both SHOW (1.0) and HIDE (0) and
        // is overwritten. A null visibility throws here, after the view check.
        if (Float.compare(view.getAlpha(), visibility.alpha) != 0) {
            view.setAlpha(visibility.alpha);
        }
    }

    public enum Visibility {
        SHOW(1.0f), HIDE(0f);
        @FloatRange(from = 0.0, to = 1.0)
        public float alpha;

        Visibility(@FloatRange(from = 0.0, to = 1.0) float alpha) {
            this.alpha = alpha;
        }

    }

}
