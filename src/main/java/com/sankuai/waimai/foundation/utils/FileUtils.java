/*
 * Two file helpers: one recursively empties a directory and one reads a text file into a single
 * string. Neither throws to its caller; failure shows only in the result, false for a directory
 * that raised a SecurityException and null for a file that could not be read.
 */
package com.sankuai.waimai.foundation.utils;

import android.text.TextUtils;

import com.sankuai.waimai.foundation.utils.log.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

    public static boolean deleteFilesInDirectory(String dir) {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        try {
            File file = new File(dir);
            File[] files = file.listFiles();
            // listFiles returns null when the path is not a directory or cannot be listed, and
            // that case is reported as success.
            if (files == null) {
                return true;
            }
            for (File f : files) {
                // 是否为目录
                if (f.isDirectory()) {
                    // Subdirectories are emptied first because File.delete fails on a non-empty
                    // directory, so the delete below can then remove the directory itself.
                    deleteFilesInDirectory(f.getPath());
                }
                //删除文件夹中的所有文件包括子目录

                f.delete();
            }
            // Only the contents are removed; the directory passed in is left in place.
            return true;
        } catch (SecurityException throwable) {
            SerialExecutor logExecutor = L.executor;
            return false;
        }
    }

    public static String readFile(File srcFile) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String string = null;
        try {
            StringBuilder text = new StringBuilder();
            fileReader = new FileReader(srcFile);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            // readLine drops line terminators, so a file with lines a and b yields ab.
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
            string = text.toString();
        } catch (Exception e) {
            SerialExecutor logExecutor = L.executor;
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                SerialExecutor logExecutor = L.executor;
            }
        }
        // Stays null when opening or reading failed; an empty file yields an empty string.
        return string;
    }
}
