/*
 * Holds a history-message query, a query type plus start and end timestamps, stored as given with
 * no checks, and prints all three in toString.
 */
package com.sankuai.xm.imui.session.entity;

public class HistoryMsgQueryParam {
    public int mQueryType;
    public long mHistoryStartStamp;
    public long mHistoryEndStamp;

    public HistoryMsgQueryParam(int queryType, long startStamp, long endStamp) {
        mQueryType = queryType;
        mHistoryStartStamp = startStamp;
        mHistoryEndStamp = endStamp;
    }

    @Override
    public final String toString() {
        return "HistoryMsgQueryParam{" +
                "mQueryType=" + mQueryType +
                ", mHistoryStartStamp=" + mHistoryStartStamp +
                ", mHistoryEndStamp=" + mHistoryEndStamp +
                '}';
    }
}
