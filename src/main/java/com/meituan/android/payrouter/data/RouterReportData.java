/*
 * Serializable per-route record of when routing, loading, downgrading and deciding started, plus a
 * running load count. RouterReportModule sets and reads these values to compute the durations and
 * load counts in its reports.
 */
package com.meituan.android.payrouter.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 用来支持路由数据上报的结构
 */
@Keep
public class RouterReportData implements Serializable {

    /**
     * Kept fixed so that serialized copies stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = -5416920742383654601L;


    // 路由各流程打点的时间戳，用于进行数据上报
    private long routerStartTimeStamp;
    /**
     * Each timestamp stays 0 until it is set, and elapsedSince treats 0 as unset and yields -1.
     */
    private long loadStartTimeStamp;
    private long downgradeStartTimeStamp;
    private long decisionStartTimeStamp;
    // 装载次数
    private int loadCount = 0;

    public long getDecisionStartTimeStamp() {
        return decisionStartTimeStamp;
    }

    public long getDowngradeStartTimeStamp() {
        return downgradeStartTimeStamp;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public long getLoadStartTimeStamp() {
        return loadStartTimeStamp;
    }

    public long getRouterStartTimeStamp() {
        return routerStartTimeStamp;
    }
    /**
     *  表示当前进行装载的次数
     * @return loadCount
     */
    public int incrementLoadCount() {
        // Pre-increment: the first call after construction or reset returns 1, the second returns
        // 2.
        return ++loadCount;
    }

    /**
     * 重置装载次数
     */
    public void resetLoadCount() {
        this.loadCount = 0;
    }

    public void setDecisionStartTimeStamp(long decisionStartTimeStamp) {
        this.decisionStartTimeStamp = decisionStartTimeStamp;
    }

    public void setDowngradeStartTimeStamp(long downgradeStartTimeStamp) {
        this.downgradeStartTimeStamp = downgradeStartTimeStamp;
    }

    public void setLoadStartTimeStamp(long loadStartTimeStamp) {
        this.loadStartTimeStamp = loadStartTimeStamp;
    }

    public void setRouterStartTimeStamp(long routerStartTimeStamp) {
        this.routerStartTimeStamp = routerStartTimeStamp;
    }
}
