/*
 * Provides static helpers for strings and files. Two of them join string arrays, with commas or
 * with underscores after a prefix. The file helpers delete a tree depth-first, read a file's first
 * line, and replace a file by writing a temp sibling and renaming it over the target. None of the
 * methods share state, and they can be called in any order.
 */
package com.sankuai.android.favorite.rx.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FavoriteUtils {

    public static String join(String[] strings) {
        StringBuilder builder = new StringBuilder();
        // A null or empty array returns "" before the loop, so the trim below never runs on an
        // empty builder.
        if (null == strings || strings.length == 0) {
            return builder.toString();
        }
        for (String item : strings) {
            builder.append(item);
            builder.append(",");
        }
        // For {"a","b"} the builder holds "a,b," and the last comma is cut, giving "a,b".
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";

    }

    public static void deleteRecursively(File file) {
        // Children are deleted before their directory, because File.delete only removes an empty
        // directory.
        if (null != file && file.isDirectory()) {
            File[] fs = file.listFiles();
            // listFiles returns null when the directory cannot be read, so the loop is skipped and
            // only the delete below is tried.
            if (fs != null) {
                for (File f : fs) {
                    deleteRecursively(f);
                }
            }
        }
        if (null != file) {
            // The boolean result of delete is ignored, so a failed delete passes silently.
            file.delete();
        }
    }

    public static String joinWithPrefix(String prefix, String[] strings) {
        // The prefix is followed by an underscore, and each item adds an underscore after itself.
        // Cutting the last character turns ("p", {"a","b"}) into "p_a_b", and an empty array into
        // just "p".
        StringBuilder builder = new StringBuilder(prefix + "_");
        for (String item : strings) {
            builder.append(item);
            builder.append("_");
        }
        return builder.substring(0, builder.length() - 1);
    }

    public static String readFirstLine(File file) {
        String data = null;
        if (null == file || !file.exists()) {
            // A missing file returns null, and so do read errors and an empty file, because
            // readLine returns null at end of stream.
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Only the first line is read, without its line terminator.
            data = reader.readLine();
        } catch (Exception e) {
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
        return data;
    }

    /**
     * Writes the content to a temporary file next to the target, then replaces the target with it.
     */
    public static void writeAtomically(File file, String content) throws Exception {
        if (null == file) {
            return;
        }
        // The temp file sits next to the target, at the target's absolute path plus ".temp".
        File tmpFile = new File(file.getAbsolutePath() + ".temp");
        if (tmpFile.exists()) {
            // A leftover temp file from an earlier call is removed first, so the write starts from
            // an empty file.
            tmpFile.delete();
        }
        tmpFile.createNewFile();

        // Null or empty content leaves the temp file empty. Write errors are rethrown, and the
        // replace below does not run.
        if (tmpFile.exists() && !TextUtils.isEmpty(content)) {
            FileWriter writer = null;
            BufferedWriter bufferedWriter = null;
            try {
                writer = new FileWriter(tmpFile);
                bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write(content);
                bufferedWriter.flush();
                writer.flush();
            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    if (null != bufferedWriter) {
                        bufferedWriter.close();
                    }
                    if (null != writer) {
                        writer.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        // The target is deleted before the rename, and the results of delete and renameTo are not
        // checked.
        file.delete();
        tmpFile.renameTo(file);
    }
}
