/*
 * Matches two strings loosely by case-insensitive edit distance, and sends a router
 * fault-tolerance count to MRNDashboard. isWithinEditDistance runs the distance table only after a
 * plain case-insensitive comparison fails.
 */
package com.meituan.android.mrn.utils;

import android.net.Uri;

import com.meituan.android.mrn.monitor.MRNDashboard;

import java.lang.reflect.Array;

public final class ParamToleranceUtil {

    // 忽略大小写相同时直接命中，否则编辑距离不超过 maxEditDistance 视为相近
    public static boolean isWithinEditDistance(String left, String right, int maxEditDistance) {
        // Null or empty input never matches, even when both sides are empty. With maxEditDistance
        // 1, "Detail" and "detial" differ ignoring case, and the swapped letters cost 2 edits, so
        // the result is false.
        if (android.text.TextUtils.isEmpty(left) || android.text.TextUtils.isEmpty(right)) {
            return false;
        }
        if (left.equalsIgnoreCase(right)) {
            return true;
        }
        int editDistance = getLevenshteinDistance(left, right);
        return editDistance <= maxEditDistance;
    }


    /**
     * Levenshtein 编辑距离，相差 32 的字符（大小写字母）视为相同
     */
    private static int getLevenshteinDistance(String paramString1, String paramString2) {
        int i;
        int j;
        int k;
        int edit;
        if (android.text.TextUtils.isEmpty(paramString1) || android.text.TextUtils.isEmpty(paramString2)) {
            // 99 for empty input, which the public caller has already excluded.
            return 99;
        } else {
            i = paramString1.length();
            j = paramString2.length();
            // Cell [k][n] holds the edits needed to turn the first k chars of one string into the
            // first n of the other. Row and column zero count pure deletes or inserts.
            int[][] arrayOfInt = (int[][]) Array.newInstance(int.class, new int[]{i + 1, j + 1});
            for (k = 0; k <= i; ++k) {
                arrayOfInt[k][0] = k;
            }

            for (k = 0; k <= j; ++k) {
                arrayOfInt[0][k] = k;
            }

            for (k = 1; k <= i; ++k) {
                for (int n = 1; n <= j; ++n) {
                    char ch1 = paramString1.charAt(k - 1);
                    char ch2 = paramString2.charAt(n - 1);
                    // Two letters that differ only in case count as equal; other pairs must
                    // match exactly.
                    if (ch1 != ch2 && !(Character.isLetter(ch1) && Character.isLetter(ch2)
                            && Character.toLowerCase(ch1) == Character.toLowerCase(ch2))) {
                        edit = 1;
                    } else {
                        edit = 0;
                    }
                    // Takes the cheapest of delete, insert, or keep/substitute.
                    arrayOfInt[k][n] = Math.min(Math.min(arrayOfInt[k - 1][n] + 1, arrayOfInt[k][n - 1] + 1), arrayOfInt[k - 1][n - 1] + edit);
                }
            }
            return arrayOfInt[i][j];
        }
    }


    /**
     * Both URIs must be non-null, since toString is called on them. Version 1.2 and name foo are
     * tagged as "rn_1.2_foo", and each call sends a count of 1.
     */
    public static void reportFaultTolerance(Uri originUri, Uri actualUri,
                                            String bundleVersion, String bundleName, String moduleName,
                                            long costTime) {
        MRNDashboard ctx = new MRNDashboard();
        ctx.appendTag("originUrl",originUri.toString());
        ctx.appendTag("url",actualUri.toString());
        ctx.appendTag("costTime", costTime+"");
        ctx.appendTag("component", moduleName);
        ctx.appendTag("bundleName", String.format("rn_%s_%s",bundleVersion,bundleName));

        ctx.sendKV("MRNRouterFaultTolerance",1.0F);

    }

}
