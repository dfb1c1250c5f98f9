/*
 * Contract for Brotli support: in-memory byte decoding, an availability check, and file-to-file
 * unpacking that returns an int status; BrotliException is an IOException carrying a numeric error
 * code.
 */
package com.sankuai.meituan.kernel.net;

import java.io.File;
import java.io.IOException;

public interface IBrotliService {

    public static class BrotliException extends IOException {
        public final int errorCode;

        public BrotliException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }

    byte[] decodeData(byte[] data) throws BrotliException;

    boolean isSupportBrotli();

    int unzipBrotliFile(File sourceFile, File targetFile);
}
