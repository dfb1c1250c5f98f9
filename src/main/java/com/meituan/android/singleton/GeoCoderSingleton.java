package com.meituan.android.singleton;

/**
 * Declares no members; the lazy geocoder provider is GeoCoderSingleton$1.
 */
public class GeoCoderSingleton {
}
