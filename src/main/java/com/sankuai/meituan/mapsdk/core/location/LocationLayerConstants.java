/*
 * Has no members, and its constructor throws, so no instance can be made.
 */
package com.sankuai.meituan.mapsdk.core.location;

public class LocationLayerConstants {

    public LocationLayerConstants() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }

}
