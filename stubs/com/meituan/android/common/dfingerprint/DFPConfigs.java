// Stand-in for the device-fingerprint SDK's config/report helper: reports go to Babel's local journal; nothing is sent.
package com.meituan.android.common.dfingerprint;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.kitefly.Log;

public class DFPConfigs {
    public static void report(String name, int code, long length, long extra, long duration) {
        Babel.log(new Log.Builder(code + " " + length + " " + extra).tag(name).value(duration).build());
    }

    public static String getContentType(ContentType type) {
        return type == ContentType.application_json ? "application/json" : "";
    }
}
