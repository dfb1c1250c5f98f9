// Stand-in for the device-fingerprint SDK's native bridge: its fake-API reports go to the Babel journal.
package com.meituan.android.common.dfingerprint;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

public class MTGlibInterface {
    public static void raptorFakeAPI(String key, int code, long value) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", code);
        extra.put("value", value);
        Babel.c(new Log.Builder(key).tag(key).optional(extra).build());
    }
}
