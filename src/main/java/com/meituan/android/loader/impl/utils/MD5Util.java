/*
 * Computes MD5 hex digests of single files and of directory trees. getFileMd5 streams a file in 1
 * KB chunks and yields null for non-files or read errors. getFileTreeMd5 makes one
 * name-plus-digest string per entry, recursing into subdirectories, sorts the strings so listing
 * order has no effect, and hashes their concatenation as UTF-8. A path that is neither file nor
 * directory, or an empty directory, hashes the empty string.
 */
package com.meituan.android.loader.impl.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MD5Util {
    public static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        byte[] bArr = new byte[1024];
        FileInputStream fileInputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            while (true) {
                int read = fileInputStream.read(bArr, 0, 1024);
                if (read == -1) {
                    break;
                }
                instance.update(bArr, 0, read);
            }
            fileInputStream.close();
            // toString(16) omits leading zeros, so a digest whose first byte is 0x0a comes out as
            // 31 characters starting with "a".
            return new BigInteger(1, instance.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }

    public static String getFileTreeMd5(File file) {
        ArrayList entries = new ArrayList();
        if (file.isFile()) {
            // A null digest from getFileMd5 is appended as the text "null".
            entries.add(file.getName() + getFileMd5(file));
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        entries.add(child.getName() + getFileTreeMd5(child));
                    } else {
                        entries.add(child.getName() + getFileMd5(child));
                    }
                }
            }
        }
        Collections.sort(entries);
        StringBuilder sb = new StringBuilder();
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hexBuilder = new StringBuilder(40);
            int length = digest.length;
            int i = 0;
            while (i < length) {
                // Masking undoes sign extension: byte -1 becomes 255, printed "ff"; values under
                // 16, such as 10, get a leading zero to read "0a", so the result is always 32
                // characters.
                int value = digest[i] & 255;
                if (value >> 4 == 0) {
                    hexBuilder.append("0");
                    hexBuilder.append(Integer.toHexString(value));
                } else {
                    hexBuilder.append(Integer.toHexString(value));
                }
                i++;
            }
            return hexBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
