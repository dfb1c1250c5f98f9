// Stands in for the pay common helper that adds the host business's parameters to pay requests
// (paycommon.lib.utils.OuterBusinessParamUtils).
package com.meituan.android.paycommon.lib.utils;

import java.util.Map;

public final class OuterBusinessParamUtils {
    /** A host page that carries parameters of the business that opened the cashier. */
    public interface OuterBusinessParamInterface {
        Map<String, String> getOuterBusinessParams();
    }

    private OuterBusinessParamUtils() {
    }

    public static void appendToRequestParams(OuterBusinessParamInterface host, Map<String, String> requestParams) {
        if (host != null && requestParams != null && host.getOuterBusinessParams() != null) {
            requestParams.putAll(host.getOuterBusinessParams());
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void appendToActionInfo(OuterBusinessParamInterface host, Map params) {
        if (host != null && params != null && host.getOuterBusinessParams() != null) {
            params.putAll(host.getOuterBusinessParams());
        }
    }
}
