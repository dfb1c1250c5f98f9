/*
 * Carries one traffic event through the strategy chain. It holds the stream being checked
 * (mtLive), the raw traffic record, the caller's list of every known stream (mtLives) and a
 * running traffic unit. Strategies read and update these and write their verdict into
 * outputRequest. reportData then reads the reason type, value and mobile total from it.
 */
package com.meituan.metrics.traffic.mtlive;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.BasicTrafficUnit;

import java.util.List;

/**
 * 请求数据
 */
public class LiveStrategyRequest<T extends TrafficRecord.MTLive> {
    /**
     * 当前直播
     */
    public T mtLive;
    /**
     * 当前流量记录
     */
    public TrafficRecord trafficRecord;
    /**
     * 注意是所有的数据
     */
    public List<T> mtLives;

    public BasicTrafficUnit trafficUnit;

    public LiveStrategyRequest(T mtLive, TrafficRecord trafficRecord, List<T> mtLives, BasicTrafficUnit trafficUnit) {
        this.mtLive = mtLive;
        this.trafficRecord = trafficRecord;
        this.mtLives = mtLives;
        this.trafficUnit = trafficUnit;
        // Each request starts with an empty output, so the reason type is null until a strategy
        // sets it.
        this.outputRequest = new OutPutRequest();
    }

    /**
     * 输出数据
     */
    public  OutPutRequest outputRequest;

    /**
     * An inner class that is not static, so each instance belongs to one request.
     */
    public  class OutPutRequest {

        public OutPutRequest() {
        }

        // 上报原因类型
        public String reasonType;

        /**
         * 要上报的值
         */
        public long reportValue;
        public long mobileTotal;
    }
}
