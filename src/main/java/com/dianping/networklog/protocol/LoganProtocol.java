/*
 * Contract shared by the proxy and the concrete writers: init, which may also open, then open or
 * openSpace, then per-space writes, flushes, size limits and length queries. reportOversize and
 * isNewImpl track spaces that have hit an oversize result.
 */
package com.dianping.networklog.protocol;

import com.dianping.networklog.OnLoganProtocolStatus;

public interface LoganProtocol {
    @Deprecated
    void setStatusListener(OnLoganProtocolStatus listener);

    void init(String cachePath, String backupPath, int cacheDays, String uploadKey, String pathSuffix);

    void open(String filePathSuffix);

    void setDebug(boolean isDebug);

    String getUploadKey();

    void flush();

    /**
     * Implementations here treat the first argument as the space type, despite its name.
     */
    int writeLogEntry(int traceId, String isMainThread, long type, long endTime, String logPrefix, long startTime, int logSize, String log, long codePoint);

    int writeLog2(int spaceType, int securityLevel, String isMainThread, long type, long time, String inspectError, long startTime, int logSize, String log, long codePoint);

    void setMaxFileLength(int spaceType, long maxFileLen);

    long getCurrentLength(int spaceType);

    void openSpace(int spaceType, String filePathSuffix);

    void reportOversize(int errorSpaceType, int traceId, long type, long endTime, String logPrefix, long startTime, int logSize, String log, long codePoint);

    boolean isNewImpl(int spaceType);
}
