/*
 * Abstract monitor base that passes the context and net value straight to BaseMonitorService and
 * leaves push-result reporting to subclasses through reportMonitor.
 */
package com.dianping.base.push.pushservice.monitor;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;

public abstract class PushBaseMonitorService extends BaseMonitorService {

    /**
     * @param context 上下文
     */
    public PushBaseMonitorService(Context context, int net) {
        super(context, net);
    }

    public abstract void reportMonitor(String businessType, int status, int isDefaultChannel, int pushType, String stringExtraInfo);
}
