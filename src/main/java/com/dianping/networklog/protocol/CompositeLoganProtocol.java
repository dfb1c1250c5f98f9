/*
 * Routes logging calls to up to three native-backed writers: a legacy writer under
 * "<path>/common", one per-space writer for each configured limited space type, and an optional V2
 * writer under "<path>/warn" that exists only if warn was enabled at construction. init must
 * succeed before open or openSpace have any effect, and writes, flushes, resizes and length
 * queries return early until opened is set. Negative native codes go through reportStatus to the
 * listener. A -4030 write result triggers a one-time oversize notice per space, tracked in
 * newSpaces. An UnsatisfiedLinkError from a native call becomes a fixed negative status or a
 * silent return.
 */
package com.dianping.networklog.protocol;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.Logan;
import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.config2.LogType;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CompositeLoganProtocol implements LoganProtocol {
    /**
     * Set only after every native init call returns without a link error; blocks a second init and
     * gates open, setDebug and openSpace.
     */
    @VisibleForTesting
    public boolean initialized;
    /**
     * Set by open or openSpace even when the native open returned a negative code; gates flush,
     * both writes, setMaxFileLength and getCurrentLength.
     */
    @VisibleForTesting
    public boolean opened;
    /**
     * Negative write statuses already forwarded; entries are only added, never removed, within
     * this class.
     */
    @VisibleForTesting
    public Set<Integer> errorCodes = new HashSet<>();

    /**
     * May be null, in which case reportStatus drops every status.
     */
    @VisibleForTesting
    public OnLoganProtocolStatus statusListener;

    @VisibleForTesting
    public CLoganProtocol legacyProtocol = new CLoganProtocol();
    @VisibleForTesting
    public CLoganProtocolNew newProtocol = new CLoganProtocolNew();
    /**
     * Null unless LoganConfig2.isWarnEnabled() was true in the constructor, so every use checks
     * for null first.
     */
    public CLoganProtocolV2 protocolV2;

    // Keys of the form "new_<spaceType>" for spaces that already reported an oversize
    public final ConcurrentHashMap<String, Boolean> newSpaces = new ConcurrentHashMap<>();

    public CompositeLoganProtocol() {
        if (LoganConfig2.isWarnEnabled()) {
            protocolV2 = new CLoganProtocolV2();
        }
    }

    @Override
    public final void init(String cachePath, String backupPath, int cacheDays, String uploadKey, String pathSuffix) {
        if (initialized) {
            return;
        }

        try {
            int ret = legacyProtocol.cInit(cachePath + File.separator + "common", backupPath + File.separator + "common", cacheDays, uploadKey, 0);
            if (LoganConfig.separateCloganEnabled) {
                for (LogType logType : LoganConfig.typeSpaceLimits.values()) {
                    newProtocol.cInit(cachePath, backupPath, cacheDays, uploadKey, 0, logType.spaceType);
                }
            }
            if (protocolV2 != null) {
                protocolV2.init(cachePath + File.separator + "warn", backupPath + File.separator + "warn", cacheDays, uploadKey);
            }
            // Must be set before open, because open returns at once while initialized is false.
            initialized = true;
            open(pathSuffix);
            reportStatus("clogan_init", ret);
        } catch (UnsatisfiedLinkError e) {
            // init's link errors map to -1060 and open's to -2070, so the listener can tell the
            // two stages apart.
            reportStatus("clogan_init", -1060);
        }
    }

    @Override
    public final void open(String filePathSuffix) {
        if (initialized == false) {
            return;
        }
        try {
            // Only this return code is reported; per-space and V2 open results are ignored.
            int ret = legacyProtocol.cOpen(filePathSuffix);
            if (LoganConfig.separateCloganEnabled) {
                for (LogType logType : LoganConfig.typeSpaceLimits.values()) {
                    newProtocol.cOpen(filePathSuffix, logType.spaceType);
                }
            }
            if (protocolV2 != null) {
                protocolV2.open(filePathSuffix);
            }

            opened = true;
            reportStatus("clogan_open", ret);
        } catch (UnsatisfiedLinkError e) {
            reportStatus("clogan_open", -2070);
        }
    }

    @VisibleForTesting
    public final void reportStatus(String action, int status) {
        if (status < 0) {
            if ("clogan_write".endsWith(action) && status != -4060) {
                // Each write error code is reported only once
                if (errorCodes.contains(status)) {
                    return;
                }
                errorCodes.add(status);
            }
            if (statusListener != null) {
                statusListener.loganProtocolStatus(action, status);
            }
        }
    }

    @Override
    public final void setStatusListener(OnLoganProtocolStatus listener) {
        statusListener = listener;
    }

    @Override
    public final void setDebug(boolean isDebug) {
        if (!initialized) {
            return;
        }
        try {
            legacyProtocol.cSetDebug(isDebug);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final String getUploadKey() {
        try {
            String keyLocal = legacyProtocol.cGetUplaodKey();
            return keyLocal;
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            reportStatus("logan_getUploadKey", -6020);
        }
        return "";
    }

    @Override
    public final void flush() {
        if (!opened) {
            return;
        }
        try {
            if (LoganConfig.separateCloganEnabled) {
                for (LogType logType : LoganConfig.typeSpaceLimits.values()) {
                    newProtocol.cFlush(logType.spaceType);
                }
            }
            legacyProtocol.cFlush();
            if (protocolV2 != null && protocolV2.nativePointer != 0) {
                protocolV2.cFlush(protocolV2.nativePointer);
            }
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final int writeLogEntry(int spaceType, String isMainThread, long type, long endTime, String logPrefix, long startTime, int logSize, String log, long codePoint) {
        if (opened == false) {
            return 0;
        }

        int ret;
        int errorSpaceType = 0;
        // One-element array used as an out parameter that the native write fills with the written
        // size.
        int[] realLogSize = { 0 };
        try {
            if (spaceType == 1) {
                ret = legacyProtocol.cWriteFlush(spaceType, String.format("Use New Impl %s", isMainThread), type, endTime, logPrefix, startTime, logSize, log, realLogSize, codePoint);
            } else {
                if (LoganConfig.isTypeSpaceLimited(spaceType)) {
                    errorSpaceType = spaceType;
                    ret = newProtocol.cWrite(spaceType, isMainThread, type, endTime, logPrefix, startTime, logSize, log, realLogSize, codePoint);
                } else {
                    // 99 groups every unlimited space under one oversize key: spaceType 7 and 8
                    // both map to "new_99", so only the first oversize among them is announced.
                    errorSpaceType = 99;
                    ret = legacyProtocol.cWrite(spaceType, isMainThread, type, endTime, logPrefix, startTime, logSize, log, realLogSize, codePoint);
                }
                if (ret == -4030) {
                    reportOversize(errorSpaceType, spaceType, type, endTime, logPrefix, startTime, logSize, log, codePoint);
                }
            }
            // -4010 reaches the listener only in debug mode; other codes go through reportStatus's
            // filtering.
            if (ret != -4010 || Logan.getDebug()) {
                reportStatus("clogan_write", ret);
            }

            return realLogSize[0];
        } catch (UnsatisfiedLinkError ignored) {
            reportStatus("clogan_write", -4060);
        }
        return 0;
    }

    @Override
    public final int writeLog2(int spaceType, int securityLevel, String isMainThread, long type, long time, String inspectError, long startTime, int logSize, String log, long codePoint) {
        // Only space 50001 is handled by the V2 protocol
        if (protocolV2 != null && 50001 == spaceType) {
            if (opened == false) {
                return 0;
            }

            int ret;
            int[] realLogSize = { 0 };
            try {
                ret = protocolV2.write(securityLevel, isMainThread, type, time, inspectError, startTime, logSize, log, realLogSize, codePoint);
                if (ret != -4010 || Logan.getDebug()) {
                    reportStatus("clogan_write", ret);
                }

                int errorSpaceType = spaceType;
                if (ret == -4030) {
                    // securityLevel is passed in the traceId slot, so the oversize message shows
                    // it as the user type.
                    reportOversize(errorSpaceType, securityLevel, type, time, inspectError, startTime, logSize, log, codePoint);
                } else if (ret == -4010) {
                    // A -4010 result clears the recorded oversize for this space, so
                    // isNewImpl(50001) turns false and a later -4030 is announced again.
                    String typeKey = String.format(Locale.getDefault(), "new_%d", spaceType);
                    if (newSpaces.containsKey(typeKey)) {
                        newSpaces.remove(typeKey);
                    }
                }

                return realLogSize[0];
            } catch (UnsatisfiedLinkError ignored) {
                reportStatus("clogan_write", -4060);
            }
        }
        return 0;
    }

    @Override
    public final void reportOversize(int errorSpaceType, int traceId, long type, long endTime, String logPrefix, long startTime, int logSize, String log, long codePoint) {
        String typeKey = String.format(Locale.getDefault(), "new_%d", errorSpaceType);
        if (!newSpaces.containsKey(typeKey)) {
            newSpaces.put(typeKey, true);
            int[] realLogSize = { 0 };
            String targetMsg = String.format(Locale.getDefault(), "new impl oversize: spaceType - %d; userType - %d", errorSpaceType, traceId);
            legacyProtocol.cWriteFlush(1, targetMsg,
                    type, endTime, logPrefix, startTime, logSize, log, realLogSize, codePoint
            );
            Logan.WARN("logan-import", targetMsg, 1, null);
        }
    }

    @Override
    public final void setMaxFileLength(int spaceType, long maxFileLen) {
        if (!opened) {
            return;
        }
        try {
            if (spaceType == 50001) {
                if (protocolV2 != null && protocolV2.nativePointer != 0) {
                    protocolV2.cSetMaxFileLen(maxFileLen, protocolV2.nativePointer);
                }
            } else if (LoganConfig.isTypeSpaceLimited(spaceType)) {
                newProtocol.cSetMaxFileLen(maxFileLen, spaceType);
            } else {
                legacyProtocol.cSetMaxFileLen(maxFileLen);
            }
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final long getCurrentLength(int spaceType) {
        if (!opened) {
            return -5;
        }

        try {
            if (spaceType == 50001) {
                if (protocolV2 != null) {
                    return protocolV2.currentLength();
                } else {
                    return -5;
                }
            } else if (LoganConfig.isTypeSpaceLimited(spaceType)) {
                return newProtocol.cCurrentLength(spaceType);
            } else {
                return legacyProtocol.cCurrentLength();
            }
        } catch (UnsatisfiedLinkError e) {
            return -5;
        }
    }

    @Override
    public final void openSpace(int spaceType, String filePathSuffix) {
        if (initialized == false) {
            return;
        }
        try {
            if (LoganConfig.isTypeSpaceLimited(spaceType)) {
                newProtocol.cOpen(filePathSuffix, spaceType);
            } else {
                int ret = legacyProtocol.cOpen(filePathSuffix);
                reportStatus("clogan_open", ret);
            }
            if (protocolV2 != null) {
                protocolV2.open(filePathSuffix);
            }
            opened = true;
        } catch (UnsatisfiedLinkError e) {
            reportStatus("clogan_open", -2070);
        }
    }

    @Override
    public final boolean isNewImpl(int spaceType) {
        String typeKey = String.format(Locale.getDefault(), "new_%d", spaceType);
        return newSpaces.containsKey(typeKey);
    }

    /**
     * Class-holder singleton: the instance is built on first access to this nested class, so the
     * V2 check in the constructor runs at that moment.
     */
    public static class CompositeProtocolHolder {
        public static final CompositeLoganProtocol INSTANCE = new CompositeLoganProtocol();
    }
}
