// Stand-in for the dynamic delivery SDK's file helpers: md5 checks, file creation and single-file unzip, done for real.
package com.meituan.met.mercury.load.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /** Lower-case hex md5 of the stream (read to its end and closed), or null when it cannot be read. */
    public static String md5(InputStream in) {
        try (InputStream is = in) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkMd5(File file, String expectMd5) {
        if (file == null || !file.isFile() || expectMd5 == null) {
            return false;
        }
        try {
            return expectMd5.equalsIgnoreCase(md5(new FileInputStream(file)));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean checkStreamMd5(InputStream in, String expectMd5) {
        return expectMd5 != null && expectMd5.equalsIgnoreCase(md5(in));
    }

    /** Makes the parent folders and an empty file if none is there; false when that fails. */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the zip's first file entry to destFile; returns destFile when its md5 is expectMd5, else null. */
    public static File unzip(InputStream in, File destFile, String expectMd5) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null && entry.isDirectory()) {
                // folders are skipped
            }
            if (entry == null) {
                return null;
            }
            createFile(destFile);
            try (OutputStream out = new FileOutputStream(destFile)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = zin.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        }
        return checkMd5(destFile, expectMd5) ? destFile : null;
    }
}
