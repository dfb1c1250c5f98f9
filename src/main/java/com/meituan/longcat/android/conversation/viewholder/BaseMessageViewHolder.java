package com.meituan.longcat.android.conversation.viewholder;

import android.os.SystemClock;

/**
 * What the chat list's message holders share: the guard that drops a repeated tap.
 */
public final class BaseMessageViewHolder {

    /** Taps closer together than this count as one. */
    public static final long FAST_CLICK_INTERVAL_MS = 500;

    private static long lastClickTime;

    private BaseMessageViewHolder() {
    }

    /** True when the previous tap was less than FAST_CLICK_INTERVAL_MS ago; the tap is recorded either way. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
