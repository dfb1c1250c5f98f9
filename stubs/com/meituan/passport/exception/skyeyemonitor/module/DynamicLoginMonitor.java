// Stand-in for the passport SDK's SMS-login monitor (its reports go to the maker's monitoring server).
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;

public class DynamicLoginMonitor {
    public static void report(ApiException e) {
    }

    public static void reportSuccess() {
    }
}
