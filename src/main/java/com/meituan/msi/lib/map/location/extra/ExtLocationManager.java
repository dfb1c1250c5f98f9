/*
 * Picks an extra location source for a business key through ServiceLoader, keeping only the first
 * instance found. The map stops it by disabling the source and reporting success.
 */
package com.meituan.msi.lib.map.location.extra;

import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.utils.LogUtil;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class ExtLocationManager {
    public ExtraLocationSources locationSource = null;

    public boolean initialized = false;

    public ExtLocationManager(String bizKey) {
        // With no instances, or a null list, locationSource stays null and hasLocationSource
        // returns false.
        List<ExtraLocationSources> instances = ServiceLoader.getServiceInstances(ExtraLocationSources.class, bizKey, null);
        if (instances != null && instances.size() > 0) {
            locationSource = instances.get(0);
            LogUtil.log(6, "[ExtLocationManager] create LocationSources; Key => " + bizKey + ",Source =>" + locationSource);
        }
    }



    /**
     * Without a source nothing happens; a null map context still disables the source but skips the
     * report.
     */
    public final synchronized void stopLocation(MsiMapContext mapApi) {
        if (locationSource != null) {
            locationSource.locationEnabled(false);
            if(mapApi!=null){
                mapApi.reportSuccess("");
            }
        }
    }

    public final boolean hasLocationSource(){
        return locationSource != null;
    }


}
