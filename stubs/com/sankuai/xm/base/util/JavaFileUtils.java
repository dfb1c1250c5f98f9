// Stands in for the IM SDK's file helper: plain java.io file operations.
package com.sankuai.xm.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class JavaFileUtils {
    /** A replacement for the file operations; none is set here. */
    public interface FileOperator {
        boolean move(String from, String to);
    }

    private static FileOperator fileOperator;

    public static FileOperator getFileOperator() {
        return fileOperator;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean g(String path) {
        return exists(path);
    }

    public static long fileLength(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean move(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new File(from).renameTo(target);
    }

    public static boolean moveFile(String from, String to) {
        return move(from, to);
    }

    public static InputStream openInputStream(String path) throws IOException {
        return new FileInputStream(path);
    }

    public static OutputStream openOutputStream(String path, boolean append) throws IOException {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(path, append);
    }

    public static String concatPath(String parent, String child) {
        if (parent == null || parent.isEmpty()) {
            return child;
        }
        return parent.endsWith(File.separator) ? parent + child : parent + File.separator + child;
    }

    /** 1023 gives "1023B", 2048 gives "2.0K", 3 MB gives "3.0M". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fK", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fM", size / (1024f * 1024));
        }
        return String.format(Locale.ROOT, "%.1fG", size / (1024f * 1024 * 1024));
    }
}
