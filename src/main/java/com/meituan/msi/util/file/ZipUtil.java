/*
 * Extracts a ZIP stream into a folder. The folder is wiped and recreated first. Entries are then
 * read in order: directory entries are created, and file entries are written through a 4 KB
 * buffer, with missing parent folders made on the way. Entries whose names are null or contain
 * "../" are skipped. Returns true once the stream is exhausted, and false for an empty folder path
 * or any IOException.
 */
package com.meituan.msi.util.file;

import android.text.TextUtils;

import com.meituan.msi.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * 解压文件到指定的目录
     *
     * @param zipFile 输入流
     * @param folderPath 目标路径
     * @return 是否解压成功
     */
    public static boolean unzip(InputStream zipFile, String folderPath) {
        // 4K 缓冲区
        int defaultBasicSize = 4096;
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }
        File desDir = new File(folderPath);
        // Earlier contents at folderPath are deleted, so the result holds only this archive's
        // entries.
        FileUtil.deleteRecursively(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }

        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipInputStream = new ZipInputStream(zipFile);

            ZipEntry zipEntry = null;
            byte[] buffer = new byte[defaultBasicSize];
            boolean result = false;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (entryName == null || entryName.contains("../")) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    File realFile = new File(folderPath, entryName);
                    realFile.mkdirs();
                } else {
                    long fileSize = zipEntry.getCompressedSize();
                    File realFile = new File(folderPath, entryName);
                    if (realFile.getParentFile() != null && !realFile.getParentFile().exists()) {
                        realFile.getParentFile().mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(realFile);
                    int num;
                    // read returns bytes of the current entry only and -1 at its end, so each file
                    // gets exactly its entry's data.
                    while ((num = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, num);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }
            result = true;
            return result;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the ZipInputStream also closes the caller's stream. Each file stream is
            // closed after its entry, and this call covers one left open by an exception.
            IOUtil.closeQuietly(zipInputStream, fileOutputStream);
        }
        return false;
    }

}
