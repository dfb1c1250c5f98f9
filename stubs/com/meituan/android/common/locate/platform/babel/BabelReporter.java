// Stand-in for the locate SDK's Babel log reporter: a fusion report goes to the snapshot channel of BabelReporter2 (recorded locally).
package com.meituan.android.common.locate.platform.babel;

import java.util.Map;

public class BabelReporter {
    public static void report(Map<String, ?> params) {
        BabelReporter2.report(params);
    }
}
