// Stand-in for the map SDK's inner map view contract (no member is called by the project's code yet).
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface IMapView {
}
