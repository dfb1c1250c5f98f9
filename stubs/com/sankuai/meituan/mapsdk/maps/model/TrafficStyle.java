// Stand-in for the map SDK's traffic layer colours (read and written by the render engine).
package com.sankuai.meituan.mapsdk.maps.model;

public class TrafficStyle {
    public int smoothColor;
    public int slowColor;
    public int congestedColor;
    public int seriousCongestedColor;
}
