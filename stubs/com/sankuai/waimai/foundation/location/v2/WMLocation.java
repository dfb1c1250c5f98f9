// Stands in for the waimai location SDK's device location record (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location.v2;

public class WMLocation {
    public boolean hasLocatedPermission;
    private double latitude;
    private double longitude;
    private long locateDuration;
    private boolean isCache;
    private LocationResultCode locationResultCode = new LocationResultCode();

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocateDuration(long locateDuration) {
        this.locateDuration = locateDuration;
    }

    public long getLocateDuration() {
        return locateDuration;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean isCache() {
        return isCache;
    }

    public LocationResultCode getLocationResultCode() {
        return locationResultCode;
    }

    public void setLocationResultCode(LocationResultCode locationResultCode) {
        this.locationResultCode = locationResultCode;
    }
}
