/*
 * Connects Logan to CIPSBusinessCleaner callbacks: only the over-limit callback acts, trimming the
 * directory from Logan.getPath() with Logan's stored context, and the config and channel callbacks
 * do nothing.
 */
package com.dianping.networklog;

import com.dianping.networklog.core.LogFileCleaner;
import com.meituan.android.cipstorage.CIPSBusinessCleaner;

public class LoganCIPSBusinessCleaner extends CIPSBusinessCleaner {


    @Override
    public final void onConfigCleanEnd(String channel, long size) {
    }

    @Override
    public final void onOverLimitClean(String channel, long overLimitSize) {
        LogFileCleaner.trimLogDir(Logan.getContext(), Logan.getPath());
    }

    @Override
    public final void onChannelCleanStart(String channel) {
    }

    @Override
    public final void onChannelCleanEnd(String channel) {
    }

}
