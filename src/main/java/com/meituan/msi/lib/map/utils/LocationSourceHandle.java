/*
 * Proxy handler that returns null for every call, whatever the method or arguments, plus a
 * listener interface taking a MapLocation.
 */
package com.meituan.msi.lib.map.utils;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LocationSourceHandle implements InvocationHandler {

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    
    public interface OnUserLocationChangedListener {

        void onLocation(MapLocation mapLocation);

    }
}
