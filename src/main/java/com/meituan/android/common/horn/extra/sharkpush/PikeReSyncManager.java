/*
 * Static state for foreground resync: the Application that has been registered, and a flag that
 * skips the first foreground event.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.app.Application;

/**
 * 重新同步管理器
 *
 */
class PikeReSyncManager {

    public static Application application = null;
    //首次启动避免重复同步
    public static boolean skipNextForeground = true;

    public PikeReSyncManager() {

    }
}
