package com.meituan.longcat.android.call;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;

/**
 * Smoothing loop that re-runs every 20 ms until volumeAnimating is false.
 */
class CallActivity$7 implements Runnable {

    public final CallActivity activity;

    @Override
    public final void run() {
        if (!activity.volumeAnimating) return;
        int delta = activity.random.nextInt(7) - 3; // -3..3 的轻微抖动
        // Jitter of -3 to 3, clamped to 0 to 255. For example, 254 plus 3 gives 255.
        int animatedLevel = Math.max(0, Math.min(255, activity.volumeLevel + delta));
        activity.waveView.pushAmplitude(animatedLevel);
        UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(this, 20);
    }

    public CallActivity$7(CallActivity callActivity) {
        this.activity = callActivity;
    }
}
