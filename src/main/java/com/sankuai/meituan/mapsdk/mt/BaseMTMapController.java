/*
 * Abstract AbsMTMap base whose no-argument constructor passes null to the superclass.
 */
package com.sankuai.meituan.mapsdk.mt;

import com.sankuai.meituan.mapsdk.maps.AbsMTMap;

public abstract class BaseMTMapController extends AbsMTMap {

    public BaseMTMapController() {
        super(null);
    }

}
