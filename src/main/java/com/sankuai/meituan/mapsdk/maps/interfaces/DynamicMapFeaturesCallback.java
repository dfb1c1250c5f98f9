package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Common callback for notifying dynamic feature availability
 */
public interface DynamicMapFeaturesCallback {
    /**
     * This is called with a perfEvent name when dynamic map features become available.
     */
    void onDynamicMapFeaturesAvailable(String perfEvent);
}
