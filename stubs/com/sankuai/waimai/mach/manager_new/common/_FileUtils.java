// Stand-in for Mach's file helpers: copy, delete, sizes, unzip and the SDK's cache folders.
package com.sankuai.waimai.mach.manager_new.common;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class _FileUtils {
    private _FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** Copies all of in to out; returns the byte count. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    /** Writes the response body into file; true when the whole body was written. */
    public static boolean writeResponseToFile(Response<ResponseBody> response, File file) {
        ResponseBody body = response == null ? null : response.body();
        if (body == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.source();
            out = new FileOutputStream(file);
            long size = copy(in, out);
            return body.contentLength() < 0 || size == body.contentLength();
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDir(File dir) {
        return deleteFile(dir);
    }

    public static boolean deleteMachBundleFile(File file) {
        return deleteFile(file);
    }

    public static boolean deleteMachProBundleFile(File file) {
        return deleteFile(file);
    }

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0L;
    }

    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0L;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static long getSize(File file) {
        return getFolderSize(file);
    }

    private static File cacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getTempDir(Context context) {
        return cacheDir(context, "mach_temp");
    }

    public static File getZipCacheDir(Context context) {
        return cacheDir(context, "mach_zip");
    }

    public static String getUnzipTempPath(Context context) {
        return cacheDir(context, "mach_unzip").getAbsolutePath();
    }

    /** Unpacks zip into destDir; false if it cannot be read or an entry would leave destDir. */
    public static boolean unzip(File zip, String destDir, String bundleKey) {
        File dest = new File(destDir);
        try (ZipFile zipFile = new ZipFile(zip)) {
            String root = dest.getCanonicalPath() + File.separator;
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
