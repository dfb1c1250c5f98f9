// Stand-in for the map SDK's arrow contract (called members only).
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface IArrow extends IMapElement {
}
