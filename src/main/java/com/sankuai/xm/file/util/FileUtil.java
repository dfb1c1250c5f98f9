/*
 * Opens and inspects files that may be encrypted, asking CryptoProxy per path whether to wrap the
 * raw stream in its transforming stream, and joins path segments with one slash.
 */
package com.sankuai.xm.file.util;

import android.text.TextUtils;

import com.sankuai.xm.base.util.FileType;
import com.sankuai.xm.base.util.IOUtils;
import com.sankuai.xm.base.util.JavaFileUtils;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.log.MLog;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    public static String getFileType(String path) {
        if (!TextUtils.isEmpty(path) && JavaFileUtils.exists(path)) {
            // Unencrypted files are typed from the path alone; encrypted ones are typed from their
            // transformed content.
            if (!CryptoProxy.getInstance().isEncrypted(path)) {
                return FileType.fromPath(path);
            }

            InputStream stream = null;
            try {
                stream = JavaFileUtils.openInputStream(path);
                return FileType.fromStream(CryptoProxy.getInstance().transformInputStream(stream, 1));
            } catch (Exception e) {
                MLog.errorWithException("FileUtil", e, "getFileType::failed");
            } finally {
                IOUtils.closeQuietly(stream);
            }
        }
        // Null covers an empty path, a missing file, and a failed read of an encrypted file.
        return null;
    }

    /**
     * The caller owns the returned stream and must close it, as Encoder does in its finally block.
     */
    public static InputStream openFileStream(String path) throws IOException {
        InputStream rawStream = JavaFileUtils.openInputStream(path);
        if (!CryptoProxy.getInstance().isEncrypted(path)) {
            return rawStream;
        }
        return CryptoProxy.getInstance().transformInputStream(rawStream, 1);
    }

    public static String joinPath(String parent, String dir) {
        if (TextUtils.isEmpty(parent)) {
            // An empty or null parent comes back unchanged; otherwise ("a", "b") gives "a/b".
            return parent;
        }
        if (!parent.endsWith("/")) {
            parent = parent + "/";
        }
        if (TextUtils.isEmpty(dir)) {
            return parent;
        }
        return parent + dir;
    }

}
