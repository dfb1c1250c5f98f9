/*
 * Static helpers that pull share data out of strings and URIs, returning a default value instead
 * of throwing.
 */
package com.meituan.android.base.share;

import android.net.Uri;
import android.text.TextUtils;

public class ShareUrlUtil {

    /**
     * Takes the text after the last "appshare_" and cuts it at the first "___". For example,
     * "xappshare_abc___1" gives "abc", and a keyword without "appshare_" gives an empty string.
     */
    public static String parseShareId(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }
        String shareId = "";
        String[] result = keyword.split("appshare_");
        try {
            if (result.length > 1) {
                String str = result[result.length - 1].split("___")[0];
                shareId = str;
            }
        } catch (NumberFormatException e) {
        }
        return shareId;

    }

    /**
     * Parses the text after the last "A" as an int. For example, "pA12" gives 12, while "pA1x",
     * "pA" or a keyword without "A" gives -1.
     */
    public static int parseShareIndex(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return -1;
        }
        int shareIndex = -1;
        String[] result = keyword.split("A");

        try {
            if (result.length > 1) {
                int i = Integer.parseInt(result[result.length - 1]);
                shareIndex = i;
            }
        } catch (NumberFormatException e) {
        }

        return shareIndex;
    }


    /**
     * Uses the uri's own lch parameter, otherwise the lch of the decoded url parameter. Any
     * exception, including one from a null uri, keeps the value reached so far, so the result can
     * be null when neither source yields lch.
     */
    public static String getLchFromUri(Uri uri) {
        String lch = "";
        try {
            lch = uri.getQueryParameter("lch");
            if (TextUtils.isEmpty(lch)) {
                String uriParam = Uri.decode(uri.getQueryParameter("url"));
                if (!TextUtils.isEmpty(uriParam)) {
                    lch = Uri.parse(uriParam).buildUpon().build().getQueryParameter("lch");
                }
            }
        } catch (Exception e) {

        }
        return lch;
    }
}
