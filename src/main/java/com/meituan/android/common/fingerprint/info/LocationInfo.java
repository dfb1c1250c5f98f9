package com.meituan.android.common.fingerprint.info;

/**
 * The coordinates of a cached location.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
}
