// Stand-in for MRN's bundle info helper: reads the config file shipped in a bundle.
package com.meituan.android.mrn.module.utils;

import com.meituan.android.mrn.engine.MRNBundle;

import java.nio.charset.StandardCharsets;

public final class MRNInfoUtil {
    private MRNInfoUtil() {
    }

    /** The text of the bundle's mrn.config.js, or null when it has none. */
    public static String getConfigContent(MRNBundle bundle) {
        if (bundle == null || !bundle.isChildFileExistent("mrn.config.js")) {
            return null;
        }
        byte[] data = bundle.getChildFileData("mrn.config.js");
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
