/*
 * Decides whether a file passes an ignore list of exact names or prefix patterns, matching either
 * the file's bare name or its absolute path depending on byName.
 */
package com.meituan.android.cipstorage.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class CIPSMetricsUtil {

    /**
     * Returns false as soon as any pattern matches and true otherwise, so a null or empty list, or
     * one holding only empty patterns, allows every file.
     */
    public static boolean isAllowedPath(List<String> ignoreFoldersByName, File file, boolean byName) {
        if (ignoreFoldersByName != null && ignoreFoldersByName.size() > 0) {
            for (String pattern : ignoreFoldersByName) {
                if (TextUtils.isEmpty(pattern)) {
                    continue;
                }
                // A pattern of length two or more ending in '*' is a prefix match, so "tmp*"
                // rejects both "tmp" and "tmp_1"; a lone "*" fails the length check and is
                // compared literally in the exact-match branch.
                if (pattern.length() > 1 && pattern.endsWith("*")) {
                    String prefix = pattern.substring(0, pattern.length() - 1);
                    if (byName && file.getName().startsWith(prefix)) {
                        return false;
                    }

                    if (!byName && file.getAbsolutePath().startsWith(prefix)) {
                        return false;
                    }

                } else {
                    if (byName && file.getName().equals(pattern)) {
                        return false;
                    }
                    if (!byName && file.getAbsolutePath().equals(pattern)) {
                        return false;
                    }
                }

            }
        }
        return true;
    }
}
