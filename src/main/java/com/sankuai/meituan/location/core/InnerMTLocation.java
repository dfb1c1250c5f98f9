/*
 * Wraps a location record held in native memory and exposes it through IMTLocation; most getters
 * and setters are one-to-one JNI calls on that record. The constructor hands the native layer a
 * handle to attach, and finalize releases the native side when the wrapper is collected. Latitude
 * and longitude are rounded on the Java side to a decimal count the native layer supplies. Integer
 * codes from native calls are mapped to coordinate, indoor, location type and status enums. Keys
 * and values for extras pass through LocationUtils.getUTF8Str before crossing into native code.
 */
package com.sankuai.meituan.location.core;

import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.interfaces.IMTLocation;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;

import java.math.BigDecimal;

public class InnerMTLocation implements IMTLocation {

    /**
     * No Java statement in this class assigns it; equal and getLocationHandle read the value the
     * native layer keeps here.
     */
    private long nativeHandle;

    public InnerMTLocation(long handle) {
        nativeInitialize(handle);
    }

    /**
     * Compares native handles, so two wrappers match only when they refer to the same native
     * record, not when their coordinates agree; null gives false.
     */
    public boolean equal(InnerMTLocation location) {
        if (location==null) return false;
        return this.nativeHandle == location.getLocationHandle();
    }

    /**
     * NaN and infinities are returned untouched because the BigDecimal constructor rejects them.
     * Otherwise the exact binary value is rounded half-up to the native decimal count, e.g.
     * 39.12345678 with four decimals gives 39.1235. Any failure is logged and the unrounded value
     * returned, so callers get no exception from here.
     */
    private double format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        try {
            BigDecimal decimal = new BigDecimal(value);
            return decimal.setScale(nativeGetKeepDecimalNum(), BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return value;
    }

    /**
     * Ties release of the native record to garbage collection of this wrapper, then lets Object
     * finalization run.
     */
    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    @Override
    public MTLocation.CoordinateType getCoordinateType() {
        // Any nonzero code maps to GCJ02; only 0 maps to WGS84.
        return nativeGetCoordinateType() != 0 ? MTLocation.CoordinateType.GCJ02
                                              : MTLocation.CoordinateType.WGS84;
    }

    @Override
    public MTLocation.IndoorType getIndoorType() {
        // 0 is outdoor, 1 indoor, and any other code, negatives included, is UNKNOWN.
        int nativeResult = nativeGetIndoorType();
        if (nativeResult == 0) {
            return MTLocation.IndoorType.OUTDOOR;
        } else if (nativeResult == 1) {
            return MTLocation.IndoorType.INDOOR;
        } else {
            return MTLocation.IndoorType.UNKNOWN;
        }
    }

    @Override
    public MTLocation.LocationType getLocationType() {
        // Only code 1 means FAST; every other code falls back to NORMAL.
        return nativeGetLocationType() == 1 ? MTLocation.LocationType.FAST                                             : MTLocation.LocationType.NORMAL;
    }

    @Override
    public MTLocation.LocationStatus getStatusCode() {
        return LocationConstants.getLocationStatus(nativeGetStatusCode());
    }

    @Override
    public String toString() {
        // Each field is a separate native read, so latitude and longitude appear rounded by format
        // while the other values are printed raw.
        return "MTLocation{" +
                "statusCode=" + getStatusCode().getValue() +
                ", latitude=" + getLatitude() +
                ", longitude=" + getLongitude() +
                ", coordinateType=" + getCoordinateType() +
                ", accuracy=" + getAccuracy() +
                ", altitude=" + getAltitude() +
                ", bearing=" + getBearing() +
                ", gpsQuality=" + getGpsQuality() +
                ", speed=" + getSpeed() +
                ", indoorType=" + getIndoorType() +
                ", indoorScore=" + getIndoorScore() +
                ", provider=" + getProvider() +
                ", from=" + getFrom() +
                ", source=" + getSource() +
                ", extraInfo=" + getExtraInfo() +
                ", timestamp=" + getTimestamp() +
                ", traceId=" + getTraceId() +
                '}';
    }

    private native void nativeInitialize(long handle);

    private native void nativeFinalize();

    private native int nativeGetKeepDecimalNum();

    private native int nativeGetStatusCode();

    private native double nativeGetLatitude();

    private native double nativeGetLongitude();

    private native int nativeGetCoordinateType();

    private native float nativeGetAccuracy();

    private native double nativeGetAltitude();

    public native float nativeGetBearing();

    private native int nativeGetGpsQuality();

    private native float nativeGetSpeed();

    private native String nativeGetProvider();

    private native String nativeGetFrom();

    private native String nativeGetSource();

    private native String nativeGetExtraInfo();

    private native long nativeGetTimestamp();

    private native String nativeGetTraceId();

    private native int nativeGetLocationType();

    private native int nativeGetIndoorType();

    private native float nativeGetIndoorScore();

    public native long nativeGetLocationGotTime();

    public native long nativeGetLocateStartTime();

    public native String nativeGetExtras(String key);

    @Override
    public float getAccuracy() {
        return nativeGetAccuracy();
    }

    @Override
    public double getAltitude() {
        return nativeGetAltitude();
    }

    @Override
    public float getBearing() {
        return nativeGetBearing();
    }

    @Override
    public int getGpsQuality() {
        return nativeGetGpsQuality();
    }

    @Override
    public float getIndoorScore() {
        return nativeGetIndoorScore();
    }

    /**
     * Only latitude and longitude go through format; the other getters return the native value as
     * is.
     */
    @Override
    public double getLatitude() {
        return format(nativeGetLatitude());
    }

    public long getLocateStartTime() {
        return nativeGetLocateStartTime();
    }

    public long getLocationGotTime() {
        return nativeGetLocationGotTime();
    }

    public long getLocationHandle() {
        return nativeHandle;
    }

    @Override
    public double getLongitude() {
        return format(nativeGetLongitude());
    }

    @Override
    public String getProvider() {
        return nativeGetProvider();
    }

    @Override
    public String getExtraInfo() {
        return nativeGetExtraInfo();
    }

    /**
     * The key gets the same getUTF8Str conversion that setExtras applies to keys before the native
     * lookup.
     */
    public String getExtras(String key) {
        return nativeGetExtras(LocationUtils.getUTF8Str(key));
    }

    public String getFrom() {
        return nativeGetFrom();
    }

    public String getSource() {
        return nativeGetSource();
    }

    @Override
    public float getSpeed() {
        return nativeGetSpeed();
    }

    @Override
    public long getTimestamp() {
        return nativeGetTimestamp();
    }

    @Override
    public String getTraceId() {
        return nativeGetTraceId();
    }

    public native void nativeSetLatitude(double latitude);

    public native void nativeSetLongitude(double longitude);

    public native void nativeSetAccuracy(double accuracy);

    public native void nativeSetAltitude(double altitude);

    public native void nativeSetSpeed(double speed);

    public native void nativeSetIndoorScore(float score);

    public native void nativeSetIndoorType(int type);

    public native void nativeSetExtras(String key, String value);

    public native void nativeSetStatusCode(int statusCode);

    public native void nativeSetTimestamp(long timeStamp);

    public native void nativeSetLocationGotTime(long time);

    /**
     * Accuracy and speed are accepted and passed on as double, though their getters return float.
     */
    public void setAccuracy(double accuracy) {
        nativeSetAccuracy(accuracy);
    }

    public void setAltitude(double altitude) {
        nativeSetAltitude(altitude);
    }

    public void setExtras(String key, String value) {
        nativeSetExtras(LocationUtils.getUTF8Str(key), LocationUtils.getUTF8Str(value));
    }

    public void setIndoorScore(float score) {
        nativeSetIndoorScore(score);
    }

    public void setIndoorType(int indoorType) {
        nativeSetIndoorType(indoorType);
    }

    public void setLatitude(double latitude) {
        nativeSetLatitude(latitude);
    }

    public void setLocationGotTime(long time) {
        nativeSetLocationGotTime(time);
    }

    public void setLongitude(double longitude) {
        nativeSetLongitude(longitude);
    }

    public void setSpeed(double speed) {
        nativeSetSpeed(speed);
    }

    /**
     * Stores the enum's numeric value, the kind of code getStatusCode maps back through
     * LocationConstants; a null status throws NullPointerException.
     */
    public void setStatusCode(MTLocation.LocationStatus status) {
        nativeSetStatusCode(status.getValue());
    }

    public void setTimestamp(long timeStamp) {
        nativeSetTimestamp(timeStamp);
    }
}
