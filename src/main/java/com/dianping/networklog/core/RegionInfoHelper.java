/*
 * Looks up a string region value by key through a loaded IRegionInfoService. It returns "" when
 * loading throws or yields null, and logs each outcome at debug level.
 */
package com.dianping.networklog.core;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.utils.BaseServiceLoaderHelper;

public final class RegionInfoHelper {
    @VisibleForTesting
    public static String getRegionInfo(String key) {
        String result = "";
        IRegionInfoService regionInfoService;
        try {
            regionInfoService = BaseServiceLoaderHelper.loadRegionInfoService();
        } catch (Exception e) {
            Log.d("TestRIU", "Logan regionInfoService get error" + e.getMessage());
            return result;
        }
        if (regionInfoService == null) {
            Log.d("TestRIU", "Logan regionInfoService is null");
            return result;
        }

        // The service's answer is returned as is, and any exception thrown by this lookup is not
        // caught here.
        result = regionInfoService.getStringRegionInfoByKey(key);

        Log.d("TestRIU", "Logan : key - " + key + "; value - " + result);
        return result;
    }
}
