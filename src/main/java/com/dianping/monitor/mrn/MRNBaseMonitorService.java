/*
 * Abstract BaseMonitorService base whose final containerType returns 2 for every subclass, with a
 * constructor that forwards context, service id and name to the parent.
 */
package com.dianping.monitor.mrn;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;

public abstract class MRNBaseMonitorService extends BaseMonitorService {
    @Override // com.dianping.monitor.impl.BaseMonitorService
    public final int containerType() {
        return 2;
    }

    public MRNBaseMonitorService(Context context, int serviceId, String name) {
        super(context, serviceId, name);
    }
}
