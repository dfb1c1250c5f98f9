// Stands in for the standard cashier's Uri parameter helper (cashier.common.BusinessParamsFilter).
package com.meituan.android.cashier.common;

import android.net.Uri;

public final class BusinessParamsFilter {
    private BusinessParamsFilter() {
    }

    /** The same Uri with key's value set to value (other parameters kept in order). */
    public static Uri replaceQueryParameter(Uri uri, String key, String value) {
        if (uri == null || key == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                builder.appendQueryParameter(name, value);
            } else {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return builder.build();
    }

    public static Uri appendMerchantNo(Uri uri, String merchantNo) {
        if (uri == null) {
            return null;
        }
        return uri.buildUpon().appendQueryParameter("merchant_no", merchantNo).build();
    }
}
