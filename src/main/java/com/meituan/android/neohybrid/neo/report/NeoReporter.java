package com.meituan.android.neohybrid.neo.report;

import java.util.Map;

/**
 * 上报数据集合
 */
public interface NeoReporter extends NeoAnalyseReporter, NeoRaptorReporter {

    /**
     * 常规 cat 上报
     */
    void report(String cmd, String tagKey, Map<String, Object> tagValue);
}
