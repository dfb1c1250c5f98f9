/*
 * Finds the region-info service through the service loader under the key "base_region_info"; when
 * several implementations are registered the first in the list is used, and null is returned when
 * the list is null or empty.
 */
package com.meituan.android.regioninfo.serviceinterface.utils;

import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class BaseServiceLoaderHelper {


    /**
     * 区域BaseInfo使用
     * @Description 加载 IRegionInfoService的实现
     * @return IRegionInfoService
     */
    public static IRegionInfoService loadRegionInfoService() {
        List<IRegionInfoService> baseServiceList = ServiceLoader.getServiceInstances(IRegionInfoService.class,
                "base_region_info", null);
        if(baseServiceList == null || baseServiceList.isEmpty()){
            return null;
        }
        return baseServiceList.get(0);
    }

}
