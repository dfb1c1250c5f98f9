// Stand-in for MRN's error report helper: the error goes to Babel's local journal.
package com.meituan.android.mrn.utils;

import com.meituan.android.common.babel.Babel;

import java.util.HashMap;
import java.util.Map;

public final class BabelUtil {
    private BabelUtil() {
    }

    public static void reportError(String type, Throwable e) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("error", String.valueOf(e));
        Babel.log(type, String.valueOf(e), tags);
    }
}
