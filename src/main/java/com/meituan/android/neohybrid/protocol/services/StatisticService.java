/*
 * Declares reporting for a container. reportLx sends an event with type, action, label, cid, bid
 * and JSON tags and values. reportRaptor sends a tagged list of float measurements.
 * appendReportParams adds a common key-value tag to that container's reports.
 */
package com.meituan.android.neohybrid.protocol.services;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import java.util.List;

public interface StatisticService {

    /**
     * 点击/页面上报
     */
    void reportLx(ContainerContext containerContext, String type, String act, String label, String val_cid, String val_bid,
        JsonObject tags, JsonObject vals);

    /**
     * 性能上报
     */
    void reportRaptor(ContainerContext containerContext, String tag, JsonObject tags, List<Float> vals);

    /**
     * 添加统一的上报自定义标签
     *
     * @param key   标签的key值
     * @param value 标签的value值
     */
    void appendReportParams(ContainerContext containerContext, String key, Object value);

    /**
     * Lx的category定义
     */
    interface LxCategory {
    }

    /**
     * Lx的log_type定义
     */
    interface LxLogType {
    }
}
