package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Holds a full-screen PopupWindow over an empty view and a dim-screen wake lock, both created once
 * in the constructor and left to callers to show or acquire.
 */
public class ScreenLock {
    public PopupWindow popupWindow;
    public PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public ScreenLock(Context context) {
        popupWindow = new PopupWindow(new View(context), -1, -1);
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "dim_wake_loc");
        // Non-counted, so a single release frees the lock however many times it was acquired.
        wakeLock.setReferenceCounted(false);
    }
}
