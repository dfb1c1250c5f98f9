/*
 * Builds the bundle key "rn_<mrn_biz>_<mrn_entry>" from the URI query, as
 * MRNStandardActivity.onCreate does, but returns an empty string instead of null when either part
 * is missing.
 */
package com.meituan.android.mrn.container;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public final class MRNStandardContainerManager {

    public static String getBundleKey(Uri uri) {
        String bundleKey = "";
        String biz = uri.getQueryParameter("mrn_biz");
        String entry = uri.getQueryParameter("mrn_entry");
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(entry)) {
            bundleKey = String.format(Locale.ENGLISH, "%s_%s_%s", "rn", biz, entry);
        }
        return bundleKey;
    }
}
