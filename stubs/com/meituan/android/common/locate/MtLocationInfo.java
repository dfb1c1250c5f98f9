// Stands in for the legacy locate SDK's location delivery record (SDK class not in the first commit).
package com.meituan.android.common.locate;

public class MtLocationInfo {
    public interface MtLocationInfoListener {
        /** Returns true when the listener wants no further locations. */
        boolean onLocationGot(MtLocationInfo mtLocationInfo);
    }

    public MtLocation location;
    public boolean isCachedLocation;
    /** Milliseconds the locate took. */
    public long locateCost;
    /** When the location arrived, in System.currentTimeMillis(). */
    public long locationGotTime;

    public MtLocationInfo(MtLocation location, boolean isCachedLocation, long locateCost, long locationGotTime) {
        this.location = location;
        this.isCachedLocation = isCachedLocation;
        this.locateCost = locateCost;
        this.locationGotTime = locationGotTime;
    }
}
