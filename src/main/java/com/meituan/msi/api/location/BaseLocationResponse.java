/*
 * Flattens an MsiLocation into a response whose public fields hold its position, motion, accuracy,
 * provider and both timestamps. The location must be non-null because its fields are read at once.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BaseLocationResponse {
    public double altitude;
    public double latitude;
    public double longitude;
    public float speed;
    public float accuracy;
    public float verticalAccuracy;
    public int horizontalAccuracy;
    public long _mtGotTimestamp;
    public String provider;
    public long mtTimestamp;

    public BaseLocationResponse(MsiLocation location) {
        this.provider = location.locationSource;
        // Horizontal accuracy is not read from the location; every instance starts with 0 here.
        this.horizontalAccuracy = 0;
        this.verticalAccuracy = location.verticalAccuracy;
        this.altitude = location.altitude;
        this.accuracy = location.accuracy;
        this.speed = location.speed;
        this.longitude = location.longitude;
        this.latitude = location.latitude;
        this.mtTimestamp = location.time;
        this._mtGotTimestamp = location.timeGotLocation;
    }
}
