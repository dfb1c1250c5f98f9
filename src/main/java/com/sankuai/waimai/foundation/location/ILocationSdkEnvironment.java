/*
 * Supplies the callback and environment that LocationSDK loads through the service loader.
 */
package com.sankuai.waimai.foundation.location;

public interface ILocationSdkEnvironment {
    LocationCallback getLocationCallback();

    LocationSDK.Environment getLocationEnvironment();

    void locationRetrofitInit();
}
