/*
 * Java front for a native log writer. The constructor asks native code for a handle via
 * createCLoganPointer(50001), and each wrapper passes that handle back so the native state stays
 * tied to this object. Every wrapper checks the handle first and returns -1 or 0, or does nothing,
 * when it is zero. The expected order is construct, init, open, then write and length queries;
 * cFlush and cSetMaxFileLen have no wrappers, and DualLoganProtocol calls them directly with
 * nativePointer.
 */
package com.dianping.networklog.protocol;

import com.dianping.networklog.core.LogUtils2;

public class CLoganProtocolV2 {
    /**
     * Zero means no native handle was obtained; every wrapper treats that as unusable.
     */
    public long nativePointer;

    public CLoganProtocolV2() {
        this.nativePointer = createCLoganPointer(50001);
    }

    public final int write(
            int userType,
            String tag,
            long time,
            long seq,
            String content,
            long length,
            int withCryp,
            String cryKey,
            int[] result,
            long tz) {
        // result is passed to native code, and callers read result[0] afterwards as the value they
        // return.
        if (nativePointer != 0) {
            return cWrite(userType, tag, time, seq, content, length, withCryp, cryKey, result, tz, nativePointer);
        }
        return -1;
    }

    public final int init(
            String cPathDir,
            String cPathBakDir,
            int maxFileLen,
            String encryptKey16) {
        if (nativePointer == 0) {
            return -1;
        }
        // This wrapper always passes 0 as the debug argument.
        return cInit(cPathDir, cPathBakDir, maxFileLen, encryptKey16, 0, nativePointer);
    }

    public final void open(String cPathDir) {
        if (nativePointer != 0) {
            cOpen(cPathDir, nativePointer);
        }
    }

    public final long currentLength() {
        if (nativePointer != 0) {
            long len = cCurrentLength(nativePointer);
            // Each query also logs the returned length at debug level.
            LogUtils2.logDebug("CLoganProtocolV2", "currentLength:" + len);
            return len;
        }

        return 0L;
    }

    public native long createCLoganPointer(int maxSize);

    public native int cInit(String cPathDir, String cPathBakDir, int maxFileLen, String encryptKey16, int debug, long pointer);

    public native int cWrite(int userType, String tag, long time, long seq, String content, long length, int withCryp, String cryKey, int[] result, long tz, long pointer);

    public native void cFlush(long pointer);

    public native void cOpen(String cPathDir, long pointer);

    public native void cSetMaxFileLen(long maxFileLen, long pointer);

    public native long cCurrentLength(long pointer);
}
