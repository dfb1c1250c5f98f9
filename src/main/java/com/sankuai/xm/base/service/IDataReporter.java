/*
 * Declares the reporting calls that CommonServiceRegistry implements inline. There,
 * reportEventWithThread stamps ts_preset and then defers to reportEvent on a pool queue.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.monitor.cat.CATInfo;

import java.util.Map;

public interface IDataReporter {

    void reportEvent(String eventName, Map<String, Object> eventParams);

    void reportEventWithThread(String eventName, Map<String, Object> eventParams);

    void reportLcTrafficStaticsEvent(long trafficRx, long trafficTx);

    void reportActive(String pong);

    void reportCat(CATInfo xm);

    void reportNow();
}
