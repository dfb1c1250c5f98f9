/*
 * A single-writer version of the protocol interface that sends every log type to one
 * CLoganProtocol. init runs native initialization once and then opens; until opened, writes,
 * flushes, length queries and size changes return 0 or -5, or do nothing. On a -4030 write result
 * the listener is told every time, but the oversize marker entry is written at most once for the
 * life of the object, tracked by oversizeReported, which isNewImpl returns. writeLog2 always
 * returns 0 without writing, and native link errors are swallowed throughout.
 */
package com.dianping.networklog.protocol;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.core.ProcessName;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class LegacyLoganProtocol implements LoganProtocol {

    /**
     * Holder idiom: the single shared instance is created on first use of Holder, with JVM class
     * initialization making creation happen once.
     */
    public static class Holder {
        public static final LegacyLoganProtocol instance = new LegacyLoganProtocol();
    }

    @VisibleForTesting
    public boolean opened;
    @VisibleForTesting
    public boolean initialized;

    @VisibleForTesting
    public CLoganProtocol protocol = new CLoganProtocol();
    /**
     * One flag covers all types, and nothing in this class clears it once set.
     */
    @VisibleForTesting
    public AtomicBoolean oversizeReported = new AtomicBoolean(false);

    public OnLoganProtocolStatus statusListener;

    public LegacyLoganProtocol() {
    }

    @Override
    public final void setStatusListener(OnLoganProtocolStatus statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * 写日志，类型 1 时写入后立即刷新
     */
    @Override
    public final int writeLogEntry(
            int spaceType,
            String tag,
            long timeMillis,
            long accessId,
            String content,
            long writeBytes,
            int isRealTime,
            String cryKey,
            long tz) {

        if (!opened) {
            return 0;
        }

        try {
            int i[] = {0};
            // Type 1 uses the flushing write with the tag prefixed "Use New Impl "; all other
            // types use the plain write.
            int rst = spaceType == 1 ?
                    protocol.cWriteFlush(spaceType, String.format("Use New Impl %s", tag), timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz)
                    : protocol.cWrite(spaceType, tag, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
            if (rst == -4030) {
                if (null != statusListener) {
                    statusListener.loganProtocolStatus("process_oversize", rst);
                }
                // spaceType fills both type arguments, and the marker message reports it as the
                // user type.
                reportOversize(spaceType, spaceType, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, tz);
            }
            // Returns i[0] rather than the native result code; a link error or an unopened writer
            // yields 0.
            return i[0];
        } catch (UnsatisfiedLinkError ignored) {
        }

        return 0;
    }

    @Override
    public final int writeLog2(int logType, int spaceType, String tag, long timeMillis, long accessId, String content, long writeBytes, int isRealTime, String cryKey, long tz) {
        return 0;
    }

    @Override
    public final long getCurrentLength(int logType) {
        if (!opened) {
            return -5;
        }

        try {
            // -5 means either not opened or a failed native link.
            return protocol.cCurrentLength();
        } catch (UnsatisfiedLinkError ignored) {
        }

        return -5L;
    }

    @Override
    public final boolean isNewImpl(int spaceType) {
        // 是否上报 oversize 日志，标识为 new impl
        return oversizeReported.get();
    }

    @Override
    public final void reportOversize(int logType, int spaceType, long timeMillis, long accessId, String content, long writeBytes, int isRealTime, String cryKey, long tz) {
        // 只上报一次 oversize
        if (oversizeReported.compareAndSet(false, true)) {
            int i[] = {0};
            // Example message for user type 3: the process name followed by " new impl oversize:
            // userType - 3".
            String format = String.format(Locale.getDefault(), ProcessName.getProcessName(Logan.getContext()) + " new impl oversize: userType - %d", spaceType);
            protocol.cWriteFlush(1, format, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
            // After the marker's own flushing write the whole writer is flushed. No WARN entry is
            // logged here.
            flush();
        }
    }

    @Override
    public final void setMaxFileLength(int spaceType, long maxFileLength) {
        if (!opened) {
            return;
        }

        try {
            // spaceType is ignored, so the new limit applies to every type.
            protocol.cSetMaxFileLen(maxFileLength);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final void setDebug(boolean isDebugEnabled) {
        if (!initialized) {
            return;
        }

        try {
            protocol.cSetDebug(isDebugEnabled);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final void flush() {
        if (!opened) {
            return;
        }

        try {
            protocol.cFlush();
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final String getUploadKey() {
        String uploadKey = "";
        try {
            // A link error leaves the empty string as the result.
            uploadKey = protocol.cGetUplaodKey();
        } catch (UnsatisfiedLinkError ignored) {
        }

        return uploadKey;
    }

    @Override
    public final void init(
            String fileDir,
            String oldFileDir,
            int maxFileLen,
            String key16,
            String fileNamePrefix) {
        if (initialized) {
            return;
        }

        try {
            // The native init result is not checked; only a link error leaves initialized false.
            protocol.cInit(
                    fileDir,
                    oldFileDir,
                    maxFileLen,
                    key16,
                    0);

            initialized = true;

            // init opens straight away with the given prefix.
            open(fileNamePrefix);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final void open(String fileNamePrefix) {
        if (!initialized) {
            return;
        }

        try {
            protocol.cOpen(fileNamePrefix);
            opened = true;
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final void openSpace(int spaceType, String fileNamePrefix) {
        if (!initialized) {
            return;
        }

        try {
            // spaceType is unused; this behaves exactly like open.
            protocol.cOpen(fileNamePrefix);
            opened = true;
        } catch (UnsatisfiedLinkError ignored) {
        }
    }
}
