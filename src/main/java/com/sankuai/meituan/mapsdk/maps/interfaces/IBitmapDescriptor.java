/*
 * Holds an untyped bitmap descriptor object behind a getter and setter.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface IBitmapDescriptor {

    Object getBitmapDescriptor();

    void setBitmapDescriptor(Object alphaBitmapDescriptor);
}
