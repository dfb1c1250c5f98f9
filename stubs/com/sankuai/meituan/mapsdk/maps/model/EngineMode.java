// Stand-in for the map SDK's render engine sharing mode.
package com.sankuai.meituan.mapsdk.maps.model;

public enum EngineMode {
    DEFAULT, REUSE
}
