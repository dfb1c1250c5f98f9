// Stand-in for the map SDK's base of map implementations (engine-backed maps extend it).
package com.sankuai.meituan.mapsdk.maps;

public abstract class AbsMTMap {
    /** The map view driving this map, when one is given. */
    protected final Object mapView;

    protected AbsMTMap(Object mapView) {
        this.mapView = mapView;
    }
}
