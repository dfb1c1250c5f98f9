package com.meituan.android.neohybrid.neo.report;

import java.util.Map;

/**
 * Analyse 数据上报
 */
public interface NeoAnalyseReporter {

    /**
     * 上报业务事件
     */
    void reportAnalyse(String eventName);

    /**
     * 上报业务事件
     */
    void reportAnalyse(String eventName, Map<String, Object> params);
}
