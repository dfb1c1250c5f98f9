// Stands in for the location SDK's constants (SDK class not in the first commit).
package com.sankuai.meituan.location.api;

public final class LocationConstants {
    public enum CHANNEL { MEITUAN, DIANPING }

    private LocationConstants() {
    }

    /** Maps a status code to its LocationStatus; an unknown code is EXCEPTION. */
    public static MTLocation.LocationStatus getLocationStatus(int code) {
        for (MTLocation.LocationStatus status : MTLocation.LocationStatus.values()) {
            if (status.getValue() == code) {
                return status;
            }
        }
        return MTLocation.LocationStatus.EXCEPTION;
    }
}
