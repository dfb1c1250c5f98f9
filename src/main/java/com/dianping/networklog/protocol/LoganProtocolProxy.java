/*
 * Process-wide front for logging that loads the native "logan" library once and, on its first
 * successful init, picks one concrete protocol from the load result, process role and config
 * flags, then forwards every call to it. Until that succeeds, delegate is null and calls return
 * defaults: 0 for writes, "" for the key, -4 for length and false for isNewImpl. writeLogEntry
 * also mirrors each entry to the NVLinker component when one is available.
 */
package com.dianping.networklog.protocol;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.Logan;
import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.core.ProcessName;
import com.sankuai.common.utils.ProcessUtils;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IQuakerbird;

public class LoganProtocolProxy implements LoganProtocol {
    /**
     * Null until init succeeds.
     */
    @VisibleForTesting
    public LoganProtocol delegate;
    @VisibleForTesting
    public boolean initialized = false;

    /**
     * Handed to the delegate only inside init, so setting it afterwards does not reach an already
     * chosen delegate.
     */
    public OnLoganProtocolStatus statusListener;

    @VisibleForTesting
    public LoganProtocolProxy() {
    }

    @VisibleForTesting
    public static class LibraryLoader2 {
        @VisibleForTesting
        public static boolean loaded;

        static {
            try {
                System.loadLibrary("logan");
                loaded = true;
            } catch (Throwable ignored) {
                ignored.printStackTrace();
                loaded = false;
            }
        }
    }

    @Override
    public final void init(String cachePath, String backupPath, int cacheDays, String uploadKey, String pathSuffix) {
        if (initialized) {
            return;
        }
        LoganProtocol protocol;
        if (LibraryLoader2.loaded) {
            if (LoganConfig.subProcessLimitEnabled) {
                Context context = Logan.getContext();
                Object processLock = ProcessName.lock;
                if (!ProcessUtils.isMainProcess(context)) {
                    // Runs before warnVipEnable is read, in both process branches.
                    LoganConfig2.registerHornConfig();
                    if (LoganConfig2.warnVipEnable) {
                        protocol = DualLoganProtocol.Holder.instance;
                    } else {
                        protocol = LegacyLoganProtocol.Holder.instance;
                    }
                } else {
                    LoganConfig2.registerHornConfig();
                    if (LoganConfig2.warnVipEnable) {
                        protocol = CompositeLoganProtocol.CompositeProtocolHolder.INSTANCE;
                    } else {
                        protocol = SpaceLoganProtocol.Holder.instance;
                    }
                }
            } else {
                protocol = SpaceLoganProtocol.Holder.instance;
            }
        } else {
            protocol = null;
        }
        if (protocol != null) {
            protocol.setStatusListener(statusListener);
            protocol.init(cachePath, backupPath, cacheDays, uploadKey, pathSuffix);
            initialized = true;
            delegate = protocol;
        } else if (statusListener != null) {
            statusListener.loganProtocolStatus("logan_loadso", -5020);
        }
        // Runs even on failure, where the null delegate makes it a no-op.
        setDebug(Logan.getDebug());
    }

    public static LoganProtocolProxy getInstance() {
        return ProxyProtocolHolder.INSTANCE;
    }

    @Override
    public final void setStatusListener(OnLoganProtocolStatus listener) {
        statusListener = listener;
    }

    @Override
    public final void open(String filePathSuffix) {
        if (delegate != null) {
            delegate.open(filePathSuffix);
        }
    }

    @Override
    public final void setDebug(boolean isDebug) {
        if (delegate != null) {
            delegate.setDebug(isDebug);
        }
    }

    @Override
    public final String getUploadKey() {
        if (delegate != null) {
            return delegate.getUploadKey();
        }
        return "";
    }

    @Override
    public final void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    @Override
    public final int writeLogEntry(int spaceType, String isMainThread, long type, long endTime, String logPrefix, long startTime, int logSize, String log, long codePoint) {
        // With a component present, a null log becomes "", is split on "&" for the mirror, and
        // logSize == 1 is passed as a flag. The "" then also reaches the delegate in place of
        // null.
        IQuakerbird quakerbird = NVLinker.d();
        String logContent;
        if (quakerbird != null) {
            logContent = log == null ? "" : log;
            NVLinker.d().writeLog(isMainThread, logSize == 1, startTime, logPrefix, type, endTime, spaceType, logContent.split("&"));
        } else {
            logContent = log;
        }
        if (delegate != null) {
            return delegate.writeLogEntry(spaceType, isMainThread, type, endTime, logPrefix, startTime, logSize, logContent, codePoint);
        }
        return 0;
    }

    @Override
    public final int writeLog2(int spaceType, int securityLevel, String isMainThread, long type, long time, String inspectError, long startTime, int logSize, String log, long codePoint) {
        if (delegate != null) {
            return delegate.writeLog2(spaceType, securityLevel, isMainThread, type, time, inspectError, startTime, logSize, log, codePoint);
        }
        return 0;
    }

    @Override
    public final void setMaxFileLength(int spaceType, long maxFileLen) {
        if (delegate != null) {
            delegate.setMaxFileLength(spaceType, maxFileLen);
        }
    }

    @Override
    public final long getCurrentLength(int spaceType) {
        if (delegate != null) {
            return delegate.getCurrentLength(spaceType);
        }
        // -4 marks a missing delegate, apart from the composite protocol's -5.
        return -4;
    }

    @Override
    public final void openSpace(int spaceType, String filePathSuffix) {
        if (delegate != null) {
            delegate.openSpace(spaceType, filePathSuffix);
        }
    }

    @Override
    public final void reportOversize(int errorSpaceType, int traceId, long type, long endTime, String logPrefix, long startTime, int logSize, String log, long codePoint) {
        if (delegate != null) {
            delegate.reportOversize(errorSpaceType, traceId, type, endTime, logPrefix, startTime, logSize, log, codePoint);
        }
    }

    @Override
    public final boolean isNewImpl(int spaceType) {
        if (delegate == null) {
            return false;
        }
        return delegate.isNewImpl(spaceType);
    }


    /**
     * Class-holder singleton returned by getInstance, built on first access to this nested class.
     */
    public static class ProxyProtocolHolder {
        public static final LoganProtocolProxy INSTANCE = new LoganProtocolProxy();
    }
}
