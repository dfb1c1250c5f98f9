// Stands in for the IM SDK's file encryption library: not present here, so no file is encrypted and transforms are copies.
package com.sankuai.xm.integration.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CryptoProxy {
    private static final CryptoProxy INSTANCE = new CryptoProxy();

    public static CryptoProxy getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isEncrypted(String path) {
        return false;
    }

    public boolean needEncrypt(String path) {
        return false;
    }

    public String getTransformPath(String path) {
        return path;
    }

    public InputStream transformInputStream(InputStream in, int mode) {
        return in;
    }

    /** Copies src to dst; 0 on success. */
    public int transformFile(String src, String dst, int mode) {
        if (src == null || src.equals(dst)) {
            return 0;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
