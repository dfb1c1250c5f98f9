package com.meituan.android.recce.reporter;

import java.util.List;
import java.util.Map;

/**
 * 接入技术上报的基类, 向Raptor和ScInfo上报统计数据
 */
public interface RecceReporter {

    /**
     * 上报Raptor事件
     *
     * @param eventName  事件名
     * @param params     标签
     * @param floatList 可选的上报value
     */
    void reportRaptor(String eventName, Map<String, Object> params, List<Float> floatList);


    /**
     * 上报SC事件
     *
     * @param eventType LX事件类型 如: SC/MC
     * @param cid       LX事件ID
     * @param val_lab   LX事件name
     * @param label     LX事件desc
     * @param params    LX事件params
     */
    void reportLx(String eventType, String cid, String val_lab, String label, Map<String, Object> params);

}
