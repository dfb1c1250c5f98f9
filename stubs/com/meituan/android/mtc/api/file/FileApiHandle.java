// Stands in for the MTC container's file API helper that closes zip files and streams quietly.
package com.meituan.android.mtc.api.file;

import java.io.Closeable;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class FileApiHandle {
    private static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeZipFile(ZipFile zipFile) {
        close(zipFile);
    }

    public static void closeZipFileAndStream(ZipFile zipFile, InputStream inputStream) {
        close(inputStream);
        close(zipFile);
    }
}
