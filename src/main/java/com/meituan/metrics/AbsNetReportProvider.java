/*
 * Declares a provider that returns network report records for a start and end time; each Record
 * pairs a map of values with a JSON payload.
 */
package com.meituan.metrics;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络上报数据提供者
 */
@Keep
public abstract class AbsNetReportProvider {

    /**
     * 根据时间范围获取上报记录
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 记录列表
     */
    public abstract List<Record> getByTimeRange(long startTime, long endTime);

    public static class Record {
        public Map<String, Object> values;
        public JSONObject jsonData;

        /**
         * Stores both references as given, with no null check.
         */
        public Record(Map<String, Object> values, JSONObject jsonData) {
            this.values = values;
            this.jsonData = jsonData;
        }
    }
}
