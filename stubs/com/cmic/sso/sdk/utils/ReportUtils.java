// Stand-in for China Mobile's one-key-login SDK report fields: kept in the request parameters (no report is sent).
package com.cmic.sso.sdk.utils;

import com.cmic.sso.sdk.AuthParams;

public class ReportUtils {
    public static void setResponseCode(AuthParams auth, String code) {
        auth.values.put("responseCode", code);
    }

    public static void setInterfaceType(AuthParams auth, String type) {
        auth.values.put("interfaceType", type);
    }
}
