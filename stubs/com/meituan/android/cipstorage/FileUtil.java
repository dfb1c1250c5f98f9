// Stands in for the storage SDK's file helpers: tree walks with per-entry sizes, recursive and
// filtered deletes, the app's storage roots and the free space of a volume.
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.List;

public final class FileUtil {
    private FileUtil() {
    }

    /** Called for each entry after its subtree: its total size, depth and path below the walk's root. */
    public interface Visitor {
        void visit(File file, long size, int level, String path, String name);
    }

    /** Called when a walk enters an entry and again once its subtree is summed. */
    public interface AroundVisitor {
        void onFileEntered(File file);

        void onFileVisited(File file, long fileSize, int level, String path);
    }

    public static class VisitorAdapter implements AroundVisitor {
        public final Visitor visitor;

        public VisitorAdapter(Visitor visitor) {
            this.visitor = visitor;
        }

        @Override
        public void onFileEntered(File file) {
        }

        @Override
        public void onFileVisited(File file, long fileSize, int level, String path) {
            visitor.visit(file, fileSize, level, path, file.getName());
        }
    }

    /** Matches the listed paths and everything below them. */
    public static class FileChecker {
        public final List<String> paths;

        public FileChecker(List<String> paths) {
            this.paths = paths;
        }

        public boolean matches(File file) {
            return isInList(paths, file);
        }
    }

    /** Walks file depth-first; returns its total size. path is "" at the root and "a/b" below it. */
    public static long walkTree(File file, AroundVisitor visitor, int level, String path) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        visitor.onFileEntered(file);
        long size = 0L;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                String childPath = path.isEmpty() ? child.getName() : path + "/" + child.getName();
                size += walkTree(child, visitor, level + 1, childPath);
            }
        } else {
            size = file.length();
        }
        visitor.onFileVisited(file, size, level, path);
        return size;
    }

    /** Deletes file and everything below it; returns the bytes of the files removed. */
    public static long deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        long freed = 0L;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                freed += deleteRecursively(child);
            }
        } else {
            freed = file.length();
        }
        return file.delete() ? freed : (children != null ? freed : 0L);
    }

    public static void deleteFile(File file) {
        deleteRecursively(file);
    }

    public static void deletePath(String path) {
        if (path != null) {
            deleteRecursively(new File(path));
        }
    }

    /** Deletes what the checker matches under root; returns the bytes removed. */
    public static long deleteWithChecker(File root, FileChecker checker) {
        if (root == null || !root.exists()) {
            return 0L;
        }
        if (checker.matches(root)) {
            return deleteRecursively(root);
        }
        long freed = 0L;
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += deleteWithChecker(child, checker);
            }
        }
        return freed;
    }

    /** True when file is one of the paths or lies below one of them. */
    public static boolean isInList(List<String> paths, File file) {
        if (paths == null || file == null) {
            return false;
        }
        String target = file.getAbsolutePath();
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            String base = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            if (target.equals(base) || target.startsWith(base + "/")) {
                return true;
            }
        }
        return false;
    }

    /** The app's own directory: its data directory, or its directory on external storage. */
    public static File getAppRootDir(boolean internal) {
        Context context = CIPStorageContext.appContext;
        if (context == null) {
            return null;
        }
        File dir = internal ? context.getFilesDir() : context.getExternalFilesDir(null);
        return dir == null ? null : dir.getParentFile();
    }

    public static long getAvailableBytes(StatFs statFs) {
        return statFs.getAvailableBytes();
    }
}
