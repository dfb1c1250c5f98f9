/*
 * Extracts zip data in two stages. Entries are first written into a fresh temp directory, then the
 * whole tree is copied to the destination and the temp directory is removed. If extraction fails
 * partway, the temp directory is deleted and nothing reaches the destination. unzipFile opens a
 * path and delegates to unzipFromStream, which does all the work and reports success as a boolean.
 * closeQuietly is the shared close step for the streams.
 */
package com.meituan.android.mtc.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.mtc.MTCContextProvider;
import com.meituan.android.mtc.log.MTCLogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MTCZipUtils {

    /**
     * Closes each non-null argument in turn and swallows its IOException, so one failed close does
     * not stop the rest from closing.
     */
    public static void closeQuietly(@Nullable Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Returns true only when extraction and the copy into toPath both succeed. An empty toPath
     * returns false before the stream is read. Closing the ZipInputStream in the finally block
     * also closes is.
     */
    public static boolean unzipFromStream(InputStream is, final String toPath) {
        if (TextUtils.isEmpty(toPath)) {
            return false;
        }
        // Named after the current elapsedRealtime milliseconds, so each call extracts into its own
        // directory under the app temp dir.
        File tempFile = new File(
                MTCFilePathUtils.getTempDir(MTCContextProvider.getInstance().context),
                Long.toString(SystemClock.elapsedRealtime())
        );
        ZipInputStream source = null;
        FileOutputStream target = null;
        long src = 0;
        long dest = 0;
        try {
            source = new ZipInputStream(is);
            byte[] buffer = new byte[4096];
            ZipEntry entry;
            while ((entry = source.getNextEntry()) != null) {
                String entryName = entry.getName();
                // Any entry name containing "../" is skipped and logged. Each accepted entry is
                // resolved under tempFile.
                if (null != entryName && !entryName.contains("../")) {
                    if (entry.isDirectory()) {
                        File extractDir = new File(tempFile, entryName);
                        extractDir.mkdirs();
                        continue;
                    }
                    // Sums the sizes reported by the zip headers. dest sums the bytes actually
                    // written, and both feed only the debug log.
                    src += entry.getCompressedSize();
                    File extractFile = new File(tempFile, entryName);
                    if (null != extractFile.getParentFile() && !extractFile.getParentFile().exists()) {
                        extractFile.getParentFile().mkdirs();
                    }
                    // Reads continue from the same ZipInputStream, which stops at the end of the
                    // current entry.
                    target = new FileOutputStream(extractFile);
                    int readCount;
                    while ((readCount = source.read(buffer)) > 0) {
                        target.write(buffer, 0, readCount);
                        dest += readCount;
                    }
                    target.flush();
                    target.close();
                    // Cleared after closing so the finally block does not close this stream a
                    // second time.
                    target = null;
                } else {
                    MTCLogUtils.logWarn("MTCZipUtils", String.format("access file %s denied", entryName));
                }
            }
            // Sizes use integer division, so 5000 bytes logs as 4KB.
            MTCLogUtils.logDebug("MTCZipUtils", "unzip done: " + src / 1024 + "KB -> " + dest / 1024 + "KB, " + tempFile);
        } catch (IOException e) {
            MTCLogUtils.logError("MTCZipUtils", "unzip from inputStream exception, " + e.getMessage());
            //解压失败删除脏数据
            try {
                MTCFileUtils.deleteOrThrow(tempFile);
            } catch (IOException ioException) {
                MTCLogUtils.logError("MTCZipUtils", "Failed to delete dirty data of zip file : " + e.getMessage());
            }
            // A null tempFile signals the failure to the check below, so the method returns false
            // without copying.
            tempFile = null;
        } finally {
            closeQuietly(source, target);
        }

        if (null == tempFile) {
            return false;
        }
        // 拷贝解压目录到目标文件夹
        File dst = new File(toPath);
        if (!dst.exists()) {
            dst.mkdirs();
        }
        try {
            // The finally block deletes the temp directory on both outcomes, and on success it
            // runs before true is returned.
            MTCFileUtils.copyDirectory(tempFile, dst);
        } catch (IOException e) {
            MTCLogUtils.logError("MTCZipUtils", "Failed to copy zip file：" + e.getMessage());
            return false;
        } finally {
            try {
                MTCFileUtils.deleteOrThrow(tempFile);
            } catch (IOException e) {
                MTCLogUtils.logError("MTCZipUtils", "Failed to delete temp file：" + e.getMessage());
            }
        }
        return true;
    }

    /**
     * A missing or unreadable file is logged and yields false, the same as an empty path.
     */
    public static boolean unzipFile(String filePath, final String toPath) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        boolean result = false;
        try {
            InputStream is = new FileInputStream(filePath);
            result = unzipFromStream(is, toPath);
        } catch (FileNotFoundException e) {
            MTCLogUtils.logError("MTCZipUtils", "unzip from file exception, " + e.getMessage());
        }
        return result;
    }

}
