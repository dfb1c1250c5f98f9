// Stand-in for MRN's file helpers: sizes, reads and deletes on the bundle storage.
package com.meituan.android.mrn.utils;

import com.meituan.dio.easy.DioFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil {
    private FileUtil() {
    }

    /** A file's length, or the total of a directory's files. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.isDirectory() ? getDirSize(file) : file.length();
    }

    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
        }
        return size;
    }

    public static long getDirSizeQuietly(File dir) {
        try {
            return getDirSize(dir);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            deleteDirectory(file);
        }
        return file.delete();
    }

    public static void d(File file) {
        delete(file);
    }

    public static void deleteDirectory(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    public static String readText(DioFile file) {
        try (InputStream in = file.getInputStream()) {
            return readStreamText(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileContent(DioFile file) {
        return readText(file);
    }

    /** The stream's bytes as UTF-8 text; null for a null stream or a failed read. */
    public static String readStreamText(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
