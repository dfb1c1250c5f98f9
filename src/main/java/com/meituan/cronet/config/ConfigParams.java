/*
 * Abstract source of host-app inputs for CronetConfig.init: only getContext is required, and the
 * other getters fall back to an empty uuid, -1 city and seed, debug off and a fixed Horn key.
 */
package com.meituan.cronet.config;

import android.content.Context;

public abstract class ConfigParams {

    public abstract Context getContext();

    //    The unique identification code of the device.
    public String getUuid() {
        return "";
    }

    public long getCityId() {
        return -1;
    }

    public int getSeed(){
        return -1;
    }

    //    test environment
    public boolean isDebug() {
        return false;
    }

    public String getHornKey() {
        return "met-cronet-config";
    }
}
