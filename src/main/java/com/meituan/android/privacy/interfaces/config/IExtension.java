/*
 * Declares one method returning a location call gap in milliseconds, callable from any thread.
 */
package com.meituan.android.privacy.interfaces.config;

import androidx.annotation.AnyThread;

public interface IExtension {
    /**
     * 高频调用定位的最小调用间隔
     *
     * @return 第二次调用定位的最小间隔
     */
    @AnyThread
    long fastLocationGapMs();
}
