/*
 * Message-queue idle callback that returns false below API level 26, so MessageQueue removes it
 * after one run.
 */
package com.dianping.util;

import android.os.Build;
import android.os.MessageQueue;

final class ServiceForegroundIdleHandler implements MessageQueue.IdleHandler {
    @Override
    public final boolean queueIdle() {
        if (Build.VERSION.SDK_INT >= 26) {
            throw null;
        }
        return false;
    }
}
