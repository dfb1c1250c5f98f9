package com.meituan.shadowsong.mss;

import com.meituan.android.common.metricx.utils.XLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Adds the file, or the directory tree, to the zip under the given path prefix,
     * skipping entries named "metricx_upload_*". Returns "success" or an error message.
     */
    public static String addFileToZip(ZipOutputStream zos, File file, String path) {
        String result = "success";
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            // A listing that is null or empty is written as a single entry ending in "/", so the
            // directory still appears in the archive.
            if (subFiles == null || subFiles.length == 0) {
                try {
                    zos.putNextEntry(new ZipEntry(path + file.getName() + "/"));
                    zos.closeEntry();
                } catch (Exception e) {
                    result = e.getMessage();
                }
                return result;
            }
            for (File f : subFiles) {
                // The filter applies at every depth, but not to the file passed in at the top.
                if (!f.getName().startsWith("metricx_upload_")) {
                    // Entry names build up from parent names. For example, path "" and directory
                    // "logs" give "logs/a.txt".
                    addFileToZip(zos, f, path + file.getName() + "/");
                }
            }
        } else {
            FileInputStream fis = null;
            try {
                zos.putNextEntry(new ZipEntry(path + file.getName()));
                fis = new FileInputStream(file.getAbsolutePath());
                byte[] buf = new byte[8 * 1024];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
            } catch (Throwable e) {
                // getMessage() can be null, so the result may be null.
                result = e.getMessage();
            } finally {
                // The entry is closed even after a failed read. Close errors are only logged and
                // never change the result.
                try {
                    zos.closeEntry();
                } catch (Throwable e) {
                    XLog.b("FileUtils", e.getMessage());
                }
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Throwable e) {
                    XLog.b("FileUtils", e.getMessage());
                }
            }
        }
        return result;
    }
}
