/*
 * Splits log types between two native writers. Types accepted by LoganConfig.isTypeSpaceLimited go
 * to CLoganProtocolNew, addressed by type number; all other types go to a CLoganProtocol rooted in
 * "common" subdirectories. When LoganConfig.separateCloganEnabled is set, init, open and flush
 * also run on the new writer for each LogType in LoganConfig.typeSpaceLimits. Negative results
 * from the legacy init and open calls and from writes reach the status listener through
 * reportError, which suppresses repeated write codes, and link errors map to fixed codes. A -4030
 * write records a per-space oversize key that isNewImpl reads.
 */
package com.dianping.networklog.protocol;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.config2.LogType;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SpaceLoganProtocol implements LoganProtocol {

    public static class Holder {
        public static final SpaceLoganProtocol instance = new SpaceLoganProtocol();
    }

    @VisibleForTesting
    public boolean opened;
    @VisibleForTesting
    public boolean initialized;

    /**
     * Holds the write error codes already forwarded, so each is reported once per object; -4060 is
     * never added.
     */
    @VisibleForTesting
    public Set<Integer> reportedErrorCodes = new HashSet<>();
    @VisibleForTesting
    public CLoganProtocol legacyProtocol = new CLoganProtocol();
    @VisibleForTesting
    public CLoganProtocolNew newProtocol = new CLoganProtocolNew();
    @VisibleForTesting
    public OnLoganProtocolStatus statusListener;

    /**
     * Keys are "new_<spaceType>", where spaceType is the log type for space-limited types and 99
     * for all others.
     */
    public final ConcurrentHashMap<String, Boolean> oversizeKeys = new ConcurrentHashMap<>();

    /**
     * 文本日志的写入口，类型 1 时写入后立即刷新
     */
    @Override
    public final int writeLogEntry(
            int logType,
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

            int rst;
            // Type 1 always goes to the legacy writer with a flush and a prefixed tag, even if it
            // is space-limited, and it never triggers the oversize marker.
            if (logType == 1) {
                rst = legacyProtocol.cWriteFlush(logType, String.format("Use New Impl %s", tag), timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
            } else {
                int spaceType;
                // Example: a space-limited type 12 is written to newProtocol and keyed "new_12";
                // an unlimited type 5 is written to legacyProtocol and keyed "new_99".
                if (LoganConfig.isTypeSpaceLimited(logType)) {
                    rst = newProtocol.cWrite(logType, tag, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
                    spaceType = logType;
                } else {
                    rst = legacyProtocol.cWrite(logType, tag, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
                    spaceType = 99;
                }
                if (rst == -4030) {
                    reportOversize(spaceType, logType, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, tz);
                }
            }
            // -4010 is passed on only in debug mode. Every other result reaches reportError, which
            // drops non-negative values and repeated write codes.
            if (rst != -4010 || Logan.getDebug()) {
                reportError("clogan_write", rst);
            }
            return i[0];
        } catch (UnsatisfiedLinkError ignored) {
            // A link error is reported as -4060, a code reportError never suppresses.
            reportError("clogan_write", -4060);
        }

        return 0;
    }

    @Override
    public final void flush() {
        if (!opened) {
            return;
        }

        try {
            // The per-type writers are flushed only when separation is enabled; the legacy writer
            // is always flushed.
            if (LoganConfig.separateCloganEnabled) {
                for (LogType type : LoganConfig.typeSpaceLimits.values()) {
                    newProtocol.cFlush(type.type);
                }
            }
            legacyProtocol.cFlush();
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final void open(String fileNamePrefix) {
        if (!initialized) {
            return;
        }

        try {
            // The legacy open result is reported after opened is set; the per-type open results
            // are not checked.
            int flag = legacyProtocol.cOpen(fileNamePrefix);
            if (LoganConfig.separateCloganEnabled) {
                for (LogType type : LoganConfig.typeSpaceLimits.values()) {
                    newProtocol.cOpen(fileNamePrefix, type.type);
                }
            }
            opened = true;
            reportError("clogan_open", flag);
        } catch (UnsatisfiedLinkError ignored) {
            // A link error is reported as -2070, and opened stays false.
            reportError("clogan_open", -2070);
        }
    }

    @Override
    public final void init(String fileDir, String oldFileDir, int maxFileLen, String key16, String fileNamePrefix) {
        if (initialized) {
            return;
        }

        try {
            // The legacy writer is rooted at a "common" subfolder of each directory. The per-type
            // writers receive the base directories together with their type number.
            int flag = legacyProtocol.cInit(
                    fileDir + File.separator + "common",
                    oldFileDir + File.separator + "common",
                    maxFileLen,
                    key16,
                    0);
            if (LoganConfig.separateCloganEnabled) {
                for (LogType type : LoganConfig.typeSpaceLimits.values()) {
                    newProtocol.cInit(fileDir,
                            oldFileDir,
                            maxFileLen,
                            key16,
                            0,
                            type.type);
                }
            }
            // initialized is set before opening so that open's guard passes. Because the init
            // result is reported after open runs, an open error reaches the listener first.
            initialized = true;
            open(fileNamePrefix);
            reportError("clogan_init", flag);
        } catch (UnsatisfiedLinkError ignored) {
            // A link error is reported as -1060, and initialized stays false, so a later init call
            // tries again.
            reportError("clogan_init", -1060);
        }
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
            // Space-limited types report their own file length; every other type reports the
            // shared legacy length.
            if (LoganConfig.isTypeSpaceLimited(logType)) {
                return newProtocol.cCurrentLength(logType);
            }
            return legacyProtocol.cCurrentLength();
        } catch (UnsatisfiedLinkError ignored) {
        }

        return -5L;
    }

    @Override
    public final void reportOversize(int spaceType, int logType, long timeMillis, long accessId, String content, long writeBytes, int isRealTime,
                               String cryKey,
                               long tz) {
        // Only the marker write happens here; no extra flush or WARN entry follows.
        String key = String.format(Locale.getDefault(), "new_%d", spaceType);
        if (!oversizeKeys.containsKey(key)) {
            oversizeKeys.put(key, true);
            int i[] = {0};
            // Example: space 99 for unlimited user type 5 gives "new impl oversize: spaceType -
            // 99; userType - 5".
            String format = String.format(Locale.getDefault(), "new impl oversize: spaceType - %d; userType - %d", spaceType, logType);
            legacyProtocol.cWriteFlush(1, format, timeMillis, accessId, content, writeBytes, isRealTime, cryKey, i, tz);
        }
    }

    @Override
    public final void setMaxFileLength(int logType, long maxFileLength) {
        if (!opened) {
            return;
        }

        try {
            // Space-limited types change only their own writer's limit; all other types share the
            // legacy limit.
            if (LoganConfig.isTypeSpaceLimited(logType)) {
                newProtocol.cSetMaxFileLen(maxFileLength, logType);
            } else {
                legacyProtocol.cSetMaxFileLen(maxFileLength);
            }
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final void openSpace(int logType, String fileNamePrefix) {
        if (!initialized) {
            return;
        }

        try {
            if (LoganConfig.isTypeSpaceLimited(logType)) {
                // The per-type open result is not reported, while the legacy open result is.
                // opened becomes true in both cases.
                newProtocol.cOpen(fileNamePrefix, logType);
            } else {
                reportError("clogan_open", legacyProtocol.cOpen(fileNamePrefix));
            }
            opened = true;
        } catch (UnsatisfiedLinkError ignored) {
            reportError("clogan_open", -2070);
        }
    }

    @Override
    public final void setStatusListener(OnLoganProtocolStatus statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public final void setDebug(boolean isDebugEnabled) {
        if (!initialized) {
            return;
        }

        try {
            legacyProtocol.cSetDebug(isDebugEnabled);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final String getUploadKey() {
        String uploadKey = "";
        try {
            uploadKey = legacyProtocol.cGetUplaodKey();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // A link error is reported as -6020, and the empty string is returned.
            reportError("logan_getUploadKey", -6020);
        }

        return uploadKey;
    }

    @VisibleForTesting
    public final void reportError(String method, int errorCode) {
        // Zero and positive codes are ignored entirely.
        if (errorCode < 0) {
            // For "clogan_write", each negative code other than -4060 is forwarded only the first
            // time it is seen; codes from other methods are forwarded every time.
            if ("clogan_write".endsWith(method) && errorCode != -4060) {
                if (reportedErrorCodes.contains(errorCode)) {
                    return;
                }
                reportedErrorCodes.add(errorCode);
            }
            // With no listener set, the error is dropped, but a write code has already been
            // recorded and will stay suppressed.
            if (null != statusListener) {
                statusListener.loganProtocolStatus(method, errorCode);
            }
        }
    }

    @Override
    public final boolean isNewImpl(int spaceType) {
        // Expects the space type that reportOversize keys by, meaning the log type for
        // space-limited types and 99 otherwise, not necessarily the raw log type.
        String key = String.format(Locale.getDefault(), "new_%d", spaceType);
        return oversizeKeys.containsKey(key);
    }
}
