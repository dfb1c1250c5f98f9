// Stands in for the pay base's activity look helpers: pay pages open and close without animation over clear system bars.
package com.meituan.android.pay.base.container;

import android.app.Activity;
import android.graphics.Color;

public final class PayBaseActivityCompat {
    private PayBaseActivityCompat() {
    }

    public static final class UI {
        private UI() {
        }

        /** No window animation when the page opens or closes. */
        public static void setupWindow(Activity activity) {
            if (activity != null) {
                activity.overridePendingTransition(0, 0);
            }
        }

        /** A clear status bar over the page. */
        public static void setupSystemBars(Activity activity) {
            if (activity != null && activity.getWindow() != null) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
