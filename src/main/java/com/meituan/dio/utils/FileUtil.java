/*
 * Deletes files or whole directory trees and refreshes a file's last-modified time. The time
 * update depends on an API level that is read once, by reflection, when the class loads.
 */
package com.meituan.dio.utils;

import android.os.Build;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.FileTime;

public class FileUtil {
    public static final int sdkVersion;

    static {
        int sdk = 0;
        try {
            // Reads Build.VERSION.SDK_INT by reflection; on any failure the level stays 0, which
            // turns touch into a no-op.
            sdk = Class.forName("android.os.Build$VERSION", true, ClassLoader.getSystemClassLoader()).getField("SDK_INT").getInt(null);
        } catch (Exception e) {
            sdk = 0;
        }
        sdkVersion = sdk;
    }

    /**
     * Null or missing files count as deleted. Children are removed depth-first and their results
     * ignored; only the top entry's own delete is returned, and that fails if any child survived.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.exists()) {
            boolean result = true;
            if (file.isDirectory()) {
                if (file.exists()) {
                    File[] fileArray = file.listFiles();
                    if (fileArray != null) {
                        int count = fileArray.length;

                        for (int index = 0; index < count; ++index) {
                            File childFile = fileArray[index];
                            deleteRecursively(childFile);
                        }
                    }

                    result = file.delete();
                }

                return result;
            } else {
                return file.delete();
            }
        } else {
            return true;
        }
    }

    public static void touch(File file) {
        long timeStamp = System.currentTimeMillis();
        // java.nio.file exists on Android only from API 26 (O), so older devices skip the update.
        if (file != null && timeStamp >= 0L && sdkVersion >= Build.VERSION_CODES.O) {
            try {
                Path path = Paths.get(file.getAbsolutePath());
                FileTime nowTime = FileTime.fromMillis(System.currentTimeMillis());
                // The null arguments leave last-access and creation times unchanged, so only
                // last-modified is set; any error is swallowed.
                Files.getFileAttributeView(path, BasicFileAttributeView.class).setTimes((FileTime) null, nowTime, (FileTime) null);
            } catch (Throwable ignored) {

            }

        }
    }


}
