package com.sankuai.meituan.mapfoundation.datacollector;

import com.dianping.monitor.impl.BaseMonitorService;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUUID;

final class DataCollector$1 extends BaseMonitorService {

    /**
     * Reports MapUUID.getUUID(), which is null when no context is set.
     */
    @Override
    public final String getUnionid() {
        return MapUUID.getUUID();
    }

    protected DataCollector$1() {
        super(null);
    }
}
