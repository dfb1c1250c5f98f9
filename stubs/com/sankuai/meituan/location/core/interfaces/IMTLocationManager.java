// Stands in for the location SDK's manager interface (SDK class not in the first commit).
package com.sankuai.meituan.location.core.interfaces;

import android.content.Context;
import android.os.Looper;

import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;

import java.util.Map;

public interface IMTLocationManager {
    Coordinate coordinateConvert(double latitude, double longitude, MTLocation.CoordinateType coordinateType);
    long distance(double startLatitude, double startLongitude, double endLatitude, double endLongitude);
    void init(Context context);
    String locationFingerprint(String privacyToken, boolean isFull);
    String locationFingerprint(String privacyToken, boolean isFull, Map<String, String> otherInfos);
    MTLocation getLastMTorSystemLocation(String privacyToken);
    MTLocation getMTLocation(String privacyToken);
    void setLanguage(String language);
    void removeMTLocationUpdates(MTLocationListener listener);
    void requestMTLocationUpdates(MTLocationRequest request, MTLocationListener listener, Looper looper);
    void requestSingleMTLocationUpdate(MTLocationRequest request, MTLocationListener listener, Looper looper);
    void setAuthKey(String authKey);
    void setUUID(LocationConstants.CHANNEL channel, String uuid);
    void setUserID(LocationConstants.CHANNEL channel, String userId);
}
