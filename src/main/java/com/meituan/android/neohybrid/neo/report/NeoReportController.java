package com.meituan.android.neohybrid.neo.report;

import java.util.HashMap;
import java.util.Map;

/**
 * NeoCompat 中上报的控制类，由框架内统一调用
 *
 * @see {@link NeoCompat}
 * @see {@link NeoReport}
 */
public class NeoReportController {

    public HashMap params = new HashMap<>();

    /**
     * Shallow copy, so tags merged into the result never reach params.
     */
    public final Map<String, Object> copyParams() {
        return new HashMap<>(params);
    }

}
