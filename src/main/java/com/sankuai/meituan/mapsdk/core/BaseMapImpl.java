/*
 * Abstract base that joins AbsMTMap with IPartialMTMapImpl and always builds the superclass with
 * null.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.interfaces.IPartialMTMapImpl;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;

public abstract class BaseMapImpl extends AbsMTMap implements IPartialMTMapImpl {
    public BaseMapImpl() {
        super(null);
    }
}
