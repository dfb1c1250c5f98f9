// Stand-in for Logan's native per-type log writer: one CLoganProtocol writer per space type, each in its "type<N>" folder.
package com.dianping.networklog.protocol;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CLoganProtocolNew {
    final Map<Integer, CLoganProtocol> spaces = new HashMap<>();

    /**
     * A type seen for the first time gets a new writer with no directory set, so cOpen before
     * cInit for that type returns OPEN_FAIL.
     */
    synchronized CLoganProtocol space(int type) {
        CLoganProtocol space = spaces.get(type);
        if (space == null) {
            space = new CLoganProtocol();
            spaces.put(type, space);
        }
        return space;
    }

    public int cInit(String cacheDir, String logDir, int maxFileLen, String key16, int debug, int type) {
        String dir = "type" + type;
        return space(type).cInit(cacheDir + File.separator + dir, logDir + File.separator + dir, maxFileLen, key16, debug);
    }

    public int cOpen(String fileName, int type) {
        return space(type).cOpen(fileName);
    }

    public int cWrite(int type, String content, long logTime, long localTime, String threadName,
                      long threadId, int isMainThread, String extra, int[] written, long logIndex) {
        return space(type).cWrite(type, content, logTime, localTime, threadName, threadId, isMainThread, extra, written, logIndex);
    }

    public void cFlush(int type) {
        space(type).cFlush();
    }

    public long cCurrentLength(int type) {
        return space(type).cCurrentLength();
    }

    public void cSetMaxFileLen(long maxFileLen, int type) {
        space(type).cSetMaxFileLen(maxFileLen);
    }
}
