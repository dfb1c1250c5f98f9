/*
 * Keeps process-wide screen metrics and scale factors in a lazily created singleton that
 * AutoFitHandleAttrs fills once. scaleWidth and scaleHeight turn a design size into px with those
 * factors. applyHandleAttrs pushes the attributes stored in a view's HandleParams layout params
 * onto that view.
 */
package com.meituan.android.paybase.screen;

import android.view.View;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;

public final class AutoFitHelper {
    @MTPaySuppressFBWarnings("LI_LAZY_INIT_STATIC")
    public static AutoFitHelper getInstance() {
        if (instance == null) {
            instance = new AutoFitHelper();
        }
        return instance;
    }

    public interface HandleParams {
        public AutoFitHandleAttrs getHandleAttrs();
    }

    public static AutoFitHelper instance;

    public int screenWidth = 0;
    public int screenHeight = 0;
    public float density = 0;
    public float widthScale;
    public float heightScale;
    public boolean metricsLoaded = false;

    public final void applyHandleAttrs(View view) {
        if (view == null) {
            return;
        }

        if (view.getLayoutParams() instanceof HandleParams) {
            HandleParams handleParams = (HandleParams)view.getLayoutParams();
            AutoFitHandleAttrs handleAttrs = handleParams.getHandleAttrs();
            handleAttrs.applyToView(view);
        }
    }

    public final int scaleHeight(int size) {
        float s = size;
        // Before the metrics are loaded, or while the factor is 0, the size passes through
        // unchanged.
        if ((screenHeight > 0) && heightScale > 0) {
            s = size * heightScale;
        }
        // A nonzero size that truncates to 0 is kept at 1 or -1 so it never vanishes. For example,
        // 1 × 0.96 = 0.96 gives 1, and -1 × 0.96 gives -1.
        if ((size > 0) && ((int)s == 0)) {
            s = 1;
        } else if ((size < 0) && ((int)s == 0)) {
            s = -1;
        }
        return Math.round(s);
    }

    public final int scaleWidth(int size) {
        float s = size;
        // Same steps as scaleHeight, using the width factor.
        if ((screenWidth > 0) && widthScale > 0) {
            s = size * widthScale;
        }
        if ((size > 0) && ((int)s == 0)) {
            s = 1;
        } else if ((size < 0) && ((int)s == 0)) {
            s = -1;
        }
        return Math.round(s);
    }
}
