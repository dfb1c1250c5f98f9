// Stand-in for Logan's native log writer (clogan): writes each entry as one JSON line to the day's log file, in Java.
package com.dianping.networklog.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CLoganProtocol {
    /** Status codes the Java side reads: an entry past the file's size limit is refused. */
    static final int WRITE_OVERSIZE = -4030;
    static final int NOT_OPEN = -4020;
    static final int INIT_FAIL = -1030;
    static final int OPEN_FAIL = -2030;

    File cacheDir;
    File logDir;
    long maxFileLen;
    String uploadKey;
    boolean debug;
    File file;
    OutputStream out;

    public synchronized int cInit(String cacheDir, String logDir, int maxFileLen, String key16, int debug) {
        this.cacheDir = new File(cacheDir);
        this.logDir = new File(logDir);
        this.maxFileLen = maxFileLen;
        this.uploadKey = key16;
        this.debug = debug != 0;
        this.logDir.mkdirs();
        this.cacheDir.mkdirs();
        return this.logDir.isDirectory() ? 0 : INIT_FAIL;
    }

    /** Opens (appends to) the file named fileName in the log directory, closing the one open before. */
    public synchronized int cOpen(String fileName) {
        if (logDir == null) {
            return OPEN_FAIL;
        }
        closeQuietly();
        try {
            logDir.mkdirs();
            file = new File(logDir, fileName);
            out = new FileOutputStream(file, true);
            return 0;
        } catch (IOException e) {
            file = null;
            return OPEN_FAIL;
        }
    }

    /**
     * Appends one entry. written[0] gets the bytes written. Arguments as the Java side passes them:
     * log type, content, log time, local time, thread name, thread id, main-thread flag, extra, written, log index.
     */
    public synchronized int cWrite(int type, String content, long logTime, long localTime, String threadName,
                                   long threadId, int isMainThread, String extra, int[] written, long logIndex) {
        if (out == null) {
            return NOT_OPEN;
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put("f", type);
            entry.put("c", content == null ? "" : content);
            entry.put("l", logTime);
            entry.put("t", localTime);
            entry.put("n", threadName);
            entry.put("i", threadId);
            entry.put("m", isMainThread != 0);
            entry.put("x", logIndex);
            if (extra != null) {
                entry.put("e", extra);
            }
        } catch (JSONException e) {
            return NOT_OPEN;
        }
        byte[] bytes = (entry.toString() + "\n").getBytes(StandardCharsets.UTF_8);
        if (maxFileLen > 0 && file.length() + bytes.length > maxFileLen) {
            return WRITE_OVERSIZE;
        }
        try {
            out.write(bytes);
        } catch (IOException e) {
            return NOT_OPEN;
        }
        if (written != null && written.length > 0) {
            written[0] = bytes.length;
        }
        return 0;
    }

    /** Like cWrite, then flushes. */
    public synchronized int cWriteFlush(int type, String content, long logTime, long localTime, String threadName,
                                        long threadId, int isMainThread, String extra, int[] written, long logIndex) {
        int status = cWrite(type, content, logTime, localTime, threadName, threadId, isMainThread, extra, written, logIndex);
        cFlush();
        return status;
    }

    public synchronized void cFlush() {
        if (out != null) {
            try {
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized long cCurrentLength() {
        return file == null ? 0L : file.length();
    }

    public synchronized void cSetMaxFileLen(long maxFileLen) {
        this.maxFileLen = maxFileLen;
    }

    public synchronized void cSetDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized String cGetUplaodKey() {
        return uploadKey == null ? "" : uploadKey;
    }

    void closeQuietly() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
