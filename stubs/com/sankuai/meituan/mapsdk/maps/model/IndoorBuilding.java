// Stand-in for the map SDK's public indoor building value: reads through the building it wraps.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding;

import java.util.List;

public class IndoorBuilding {
    public final IIndoorBuilding delegate;

    public IndoorBuilding(IIndoorBuilding delegate) {
        this.delegate = delegate;
    }

    public String getBuildingId() {
        return delegate.getBuildingId();
    }

    public int getActiveIndex() {
        return delegate.getActiveIndex();
    }

    public List<String> getIndoorFloorNames() {
        return delegate.getIndoorFloorNames();
    }
}
