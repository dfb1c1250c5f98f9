/*
 * Routes log writes to two native writers: a CLoganProtocol for ordinary types and, if warn
 * logging was enabled at construction, a CLoganProtocolV2 for type 50001 that is rooted in "warn"
 * subdirectories. init must run before open, and open before writes, flushes, length queries or
 * size changes take effect; until then these return 0 or -5, or do nothing. Native link errors are
 * swallowed and leave the state flags unset. A -4030 write result records a one-time oversize
 * report per key in oversizeKeys, which isNewImpl reads back, and a -4010 result from the V2
 * writer clears the 50001 key.
 */
package com.dianping.networklog.protocol;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.core.ProcessName;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class DualLoganProtocol implements LoganProtocol {

    /**
     * Holder idiom: the shared instance is created when Holder is first used, and JVM class
     * initialization guarantees it is created exactly once.
     */
    public static class Holder {
        public static final DualLoganProtocol instance = new DualLoganProtocol();
    }

    /**
     * Set only after the native open calls return. The write, flush, length and max-size methods
     * all check it.
     */
    @VisibleForTesting
    public boolean opened;
    /**
     * Set after native init returns without a link error. Once it is true, init returns early, and
     * it is required by open, openSpace and setDebug.
     */
    @VisibleForTesting
    public boolean initialized;

    @VisibleForTesting
    public CLoganProtocol protocol = new CLoganProtocol();
    /**
     * Keys are "new_50001" for the V2 writer and "new_99" for every other type, so all non-50001
     * types share one oversize flag.
     */
    public final ConcurrentHashMap<String, Boolean> oversizeKeys = new ConcurrentHashMap<>();

    public OnLoganProtocolStatus statusListener;

    /**
     * Null when warn logging was off at construction; each V2 path checks for null first.
     */
    public CLoganProtocolV2 v2;

    public DualLoganProtocol() {
        if (LoganConfig2.isWarnEnabled()) {
            v2 = new CLoganProtocolV2();
        }
    }

    @Override
    public final void setMaxFileLength(int logType, long maxFileLength) {
        if (!opened) {
            return;
        }

        try {
            if (50001 == logType) {
                // Type 50001 changes only the V2 file limit and returns; the limit is never
                // applied to the ordinary writer.
                if (null != v2 && v2.nativePointer != 0) {
                    v2.cSetMaxFileLen(maxFileLength, v2.nativePointer);
                }
                return;
            }

            protocol.cSetMaxFileLen(maxFileLength);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final int writeLog2(int logType, int spaceType, String tag, long timeMillis, long accessId, String content, long writeBytes, int isRealTime, String cryKey, long tz) {
        // Only type 50001 is written here, and only when a V2 writer exists; every other type
        // returns 0 without writing.
        if (null == v2 || 50001 != logType) {
            return 0;
        }

        if (!opened) {
            return 0;
        }

        try {
            int i[] = {0};
            int rst = v2.write(spaceType, tag, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
            // -4030 triggers the one-time oversize report. -4010 removes the "new_50001" key, so a
            // later -4030 can report again.
            if (rst == -4030) {
                reportOversize(logType, spaceType, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, tz);
            } else if (rst == -4010) {
                String key = String.format(Locale.getDefault(), "new_%d", logType);
                if (oversizeKeys.containsKey(key)) {
                    oversizeKeys.remove(key);
                }
            }
            // The caller gets i[0], not rst; a link error also yields 0.
            return i[0];
        } catch (UnsatisfiedLinkError e) {
            return 0;
        }
    }

    @Override
    public final void setStatusListener(OnLoganProtocolStatus statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * 文本日志的写入口，类型 1 时写入后立即刷新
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
            // Type 1 uses the flushing write and prefixes the tag, so tag "net" becomes "Use New
            // Impl net". Other types use the plain write.
            int rst = spaceType == 1 ?
                    protocol.cWriteFlush(spaceType, String.format("Use New Impl %s", tag), timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz)
                    : protocol.cWrite(spaceType, tag, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
            // The listener is told about every -4030, while reportOversize writes its marker only
            // once per key.
            if (rst == -4030) {
                if (null != statusListener) {
                    statusListener.loganProtocolStatus("process_oversize", rst);
                }
                // spaceType is passed as both type arguments, so every type here maps to the
                // shared "new_99" key.
                reportOversize(spaceType, spaceType, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, tz);
            }
            return i[0];
        } catch (UnsatisfiedLinkError ignored) {
        }

        return 0;
    }

    @Override
    public final long getCurrentLength(int logType) {
        if (!opened) {
            return -5;
        }

        try {
            if (50001 == logType) {
                if (null != v2) {
                    return v2.currentLength();
                }
                // -5 is returned when the V2 writer is missing, when nothing is opened, or when
                // the native call fails to link.
                return -5;
            }
            return protocol.cCurrentLength();
        } catch (UnsatisfiedLinkError ignored) {
        }

        return -5L;
    }

    @Override
    public final boolean isNewImpl(int spaceType) {
        // Example: 50001 checks "new_50001", while 7 and 99 both check "new_99".
        int realSpaceType = 50001 == spaceType ? spaceType : 99;
        String key = String.format(Locale.getDefault(), "new_%d", realSpaceType);
        return oversizeKeys.containsKey(key);
    }

    @Override
    public final void reportOversize(int logType, int spaceType, long timeMillis, long accessId, String content, long writeBytes, int isRealTime, String cryKey, long tz) {
        int realSpaceType = 50001 == logType ? logType : 99;
        String key = String.format(Locale.getDefault(), "new_%d", realSpaceType);
        // 每个 key 只上报一次 oversize
        if (!oversizeKeys.containsKey(key)) {
            // The marker message names the current process and the user type, for example "… new
            // impl oversize: userType - 5". It is written as type 1 with a flush, both writers are
            // then flushed, and a WARN entry is logged.
            oversizeKeys.put(key, true);
            int i[] = {0};
            String format = String.format(Locale.getDefault(), ProcessName.getProcessName(Logan.getContext()) + " new impl oversize: userType - %d", spaceType);
            // The oversized entry's time, id, content, length and key are written along with the
            // marker tag.
            protocol.cWriteFlush(1, format, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
            // flush also flushes the V2 writer when it exists and has a handle.
            flush();
            Logan.WARN("logan-import", format, 1, null);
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
            if (null != v2 && v2.nativePointer != 0) {
                v2.cFlush(v2.nativePointer);
            }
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
            // The native init result is not checked; only a link error stops initialization.
            protocol.cInit(
                    fileDir,
                    oldFileDir,
                    maxFileLen,
                    key16,
                    0);

            if (null != v2) {
                // The V2 writer gets a "warn" subfolder of each directory with the same size limit
                // and key. Its -1 result for a zero handle is ignored.
                v2.init(
                        fileDir + File.separator + "warn",
                        oldFileDir + File.separator + "warn",
                        maxFileLen,
                        key16);
            }

            initialized = true;

            // init opens straight away with the given prefix, so a separate open call is not
            // needed.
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
            if (null != v2) {
                v2.open(fileNamePrefix);
            }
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
            // spaceType is unused; this opens both writers exactly as open does.
            protocol.cOpen(fileNamePrefix);
            if (null != v2) {
                v2.open(fileNamePrefix);
            }
            opened = true;
        } catch (UnsatisfiedLinkError ignored) {
        }
    }
}
