/*
 * Wraps an IMTLocation and forwards each getter to it. When the wrapped object is null, every
 * getter returns a fixed fallback instead of throwing: NaN for latitude and longitude, zero for
 * the other numbers, empty strings, GCJ02, UNKNOWN indoor type, NORMAL location type and EXCEPTION
 * status. Nested enums give status codes, coordinate systems and indoor states fixed int values.
 */
package com.sankuai.meituan.location.api;

import com.sankuai.meituan.location.core.interfaces.IMTLocation;

/**
 * Description 定位信息，供外部使用
 */
public final class MTLocation implements IMTLocation {
    /**
     * May be null; each getter checks it before delegating.
     */
    private IMTLocation mtLocation;

    /**
     * Keeps the given reference as is, null included, with no validation.
     */
    public MTLocation(IMTLocation mtLocation) {
        this.mtLocation = mtLocation;
    }

    /**
     * getValue returns the int given to each constant rather than its ordinal:
     * NO_GPS_SERVER_NO_PERMISSIONS has ordinal 12 but value 13, since no constant takes 12, so use
     * getValue for numeric codes.
     */
    public enum LocationStatus {
        /**
         * 定位成功
         */
        SUCCESS(0),

        /**
         * 定位失败-Wi-Fi指纹无效
         */
        INVALID_FINGERPRINT(1),

        /**
         * 定位失败-参数非法
         */
        INVALID_PARAMETERS(2),

        /**
         * 定位失败-网络问题-通信异常返回
         */
        NETWORK_ERROR(3),

        /**
         * 定位失败-网络问题-返回数据解析错误
         */
        JSON_ERROR(4),

        /**
         * 定位失败-服务端错误
         */
        SERVER_ERROR(5),

        /**
         * 定位失败-鉴权失败
         */
        AUTH_FAILED(6),

        /**
         * 定位失败-定位服务内部异常
         */
        EXCEPTION(7),

        /**
         * 定位失败-定位服务初始化失败
         */
        INIT_FAILED(8),

        /**
         * 定位失败-没有权限
         */
        NO_PERMISSIONS(9),

        /**
         * 定位失败-网络未连接
         */
        NETWORK_CONNECT_ERROR(10),

        /**
         * 定位失败-超时
         */
        TIMEOUT(11),
        /**
         * 定位失败-GPS关闭且无网络权限
         */
        NO_GPS_SERVER_NO_PERMISSIONS(13),
        /**
         * 定位失败-GPS关闭并且无网络定位权限
         */
        NO_GPS_SERVER(14),
        /**
         * 定位失败-用户取消定位
         */
        USER_CANCEL(15);

        private final int value;

        LocationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * WGS84 maps to 0 and GCJ02 to 1; GCJ02 is the fallback when nothing is wrapped.
     */
    public enum CoordinateType {
        WGS84(0),
        GCJ02(1);

        private final int value;

        CoordinateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * UNKNOWN carries -1 and is what getIndoorType returns when nothing is wrapped.
     */
    public enum IndoorType {
        OUTDOOR(0),
        INDOOR(1),
        UNKNOWN(-1);

        private final int value;

        IndoorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Unlike the other enums it carries no int value; NORMAL is the fallback type.
     */
    public enum LocationType{
        NORMAL,  //默认
        FAST     //返回缓存的位置
    }

    /**
     * Builds the text through the getters, so a null wrapped location prints the fallbacks;
     * statusCode shows the int from getValue, for example 7 for EXCEPTION, and the location type
     * is not included.
     */
    @Override
    public String toString() {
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
                ", extraInfo=" + getExtraInfo() +
                ", timestamp=" + getTimestamp() +
                ", traceId=" + getTraceId() +
                '}';
    }

    @Override
    public float getAccuracy() {
        return mtLocation == null ? 0 : mtLocation.getAccuracy();
    }

    @Override
    public double getAltitude() {
        return mtLocation == null ? 0 :mtLocation.getAltitude();
    }

    @Override
    public float getBearing() {
        return mtLocation == null ? 0 :mtLocation.getBearing();
    }

    @Override
    public CoordinateType getCoordinateType() {
        return mtLocation == null ? CoordinateType.GCJ02 :mtLocation.getCoordinateType();
    }

    @Override
    public String getExtraInfo() {
        // With nothing wrapped this gives an empty string, not null.
        return mtLocation == null ? "" :mtLocation.getExtraInfo();
    }

    @Override
    public int getGpsQuality() {
        return mtLocation == null ? 0 :mtLocation.getGpsQuality();
    }

    @Override
    public float getIndoorScore() {
        return mtLocation == null ? 0 :mtLocation.getIndoorScore();
    }

    @Override
    public IndoorType getIndoorType() {
        return mtLocation == null ? IndoorType.UNKNOWN :mtLocation.getIndoorType();
    }

    @Override
    public double getLatitude() {
        // NaN instead of 0 keeps a missing position apart from the real point at 0 degrees; test
        // it with Double.isNaN, because NaN never equals itself.
        return mtLocation == null ? Double.NaN :mtLocation.getLatitude();
    }

    @Override
    public LocationType getLocationType() {
        return mtLocation == null ? LocationType.NORMAL : mtLocation.getLocationType();
    }

    @Override
    public double getLongitude() {
        return mtLocation == null ? Double.NaN : mtLocation.getLongitude();
    }

    @Override
    public String getProvider() {
        return mtLocation == null ? "" :mtLocation.getProvider();
    }

    @Override
    public float getSpeed() {
        return mtLocation == null ? 0 : mtLocation.getSpeed();
    }

    @Override
    public LocationStatus getStatusCode() {
        // With nothing wrapped this reports EXCEPTION, value 7, so a check for SUCCESS fails.
        return mtLocation == null ? LocationStatus.EXCEPTION : mtLocation.getStatusCode();
    }

    @Override
    public long getTimestamp() {
        return mtLocation == null ? 0 : mtLocation.getTimestamp();
    }

    @Override
    public String getTraceId() {
        return mtLocation == null ? "" : mtLocation.getTraceId();
    }
}
