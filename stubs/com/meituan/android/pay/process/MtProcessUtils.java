// Stands in for the pay SDK's native pay flows; native sign pay talks to the pay server (none here), so starting it only records the page.
package com.meituan.android.pay.process;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class MtProcessUtils {
    /** The page that last asked for native sign pay. */
    public static WeakReference<Activity> lastSignPayActivity;

    private MtProcessUtils() {
    }

    public static void startNativeSignPay(Activity activity) {
        lastSignPayActivity = new WeakReference<>(activity);
    }
}
