/*
 * Extracts zip entries from a stream into a single target file, returning true once the stream is
 * exhausted and false on any error. Except when target is null, the stream is closed before
 * returning, so callers must not reuse it.
 */
package com.sankuai.meituan.bundle.service.util;

import android.text.TextUtils;

import com.sankuai.meituan.bundle.service.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipInputStreamUtil {

    /**
     * 将压缩包中的文件条目写入 target，跳过名称为空、含 "../" 或以 "/" 开头的条目。
     */
    public static boolean unzip(ZipInputStream zin, File target) {
        if (target == null) {
            return false;
        }
        OutputStream out = null;
        try {
            ZipEntry zipEntry;
            while (null != (zipEntry = zin.getNextEntry())) {
                if (TextUtils.isEmpty(zipEntry.getName()) || zipEntry.getName().contains("../") || zipEntry.getName().startsWith("/")) {
                    continue;
                }
                // A directory entry only creates target itself as a directory, not a path beneath
                // it.
                if (zipEntry.isDirectory()) {
                    if (!target.exists()) {
                        target.mkdirs();
                    }
                } else {
                    if (target.getParentFile() != null && !target.getParentFile().exists()) {
                        target.getParentFile().mkdirs();
                    }
                    // Every file entry is written to the same target, replacing any earlier file
                    // there, so with several file entries only the last one's bytes remain.
                    if (target.exists()) {
                        target.delete();
                    }
                    target.createNewFile();
                    out = new BufferedOutputStream(new FileOutputStream(target));
                    int len;
                    byte[] buf = new byte[4 * 1024];
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole archive, so this loop copies one entry.
                    while ((len = zin.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    out.close();
                }
            }
        } catch (Throwable e) {
            // Any Throwable returns false, and the finally block still closes both streams.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Util.log("unzip IOException:" + e.toString());
                }
            }
            try {
                zin.close();
            } catch (IOException e) {
                Util.log("zin unzip IOException:" + e.toString());
            }
        }
        return true;
    }

}
