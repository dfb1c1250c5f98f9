/*
 * Lists the coordinate systems a location can use, and each constant carries a fixed integer code
 * in value.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * 类型表示坐标系的枚举值
 */
public enum CoordinateType {

    /**
     * 默认坐标系
     */
    DEFAULT(-1),

    /**
     * GCJ-02 坐标系（即“火星坐标系”）
     */
    GCJ02(0),

    /**
     * WGS 84 世界大地坐标系
     */
    WGS84(1);

    public final int value;

    private CoordinateType(int value) {
        this.value = value;
    }

}
