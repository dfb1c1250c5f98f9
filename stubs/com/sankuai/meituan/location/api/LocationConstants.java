// Stands in for the location SDK's constants (SDK class not in the first commit).
package com.sankuai.meituan.location.api;

public final class LocationConstants {
    public enum CHANNEL {
        MEITUAN, DIANPING;

        /** The channel name the engine files a uuid under. */
        public String getUuidChannel() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }

        /** The channel name the engine files a user id under. */
        public String getUserIDChannel() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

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
