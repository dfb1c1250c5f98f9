/*
 * Supplies app, device, location and user values to NeoHybrid. buildDeviceInfo parses getCityId
 * and getUserId as numbers, so those strings must be empty, null or numeric.
 */
package com.meituan.android.neohybrid.protocol.app;

import com.google.gson.JsonObject;

public interface AppEnvProvider {
    
    String getPlatform();
    
    int getAppId();
    
    String getAppLocal();
    
    String getRegion();
    
    String getOSVersion();

    String getUuid();

    String getAppName();
    
    String getDeviceId();
    
    String getDeviceImsi();
    
    String getAppChannel();
    
    String getNetworkType();
    
    String getCityId();
    
    String getLatitude();
    
    String getLongitude();
    
    String getUserToken();
    
    String getUserId();
    
    String getAppVersion();
    
    String getAppFlavor();
    
    boolean isDebugMode();
    
    JsonObject getGlobalParams();
    
    boolean isRTL();

	int getAppVersionCode();
}
