/*
 * Result shape for a cached-location call, held in plain public fields: position, accuracy,
 * provider, speed and two timestamps. An optional nested object adds address parts, indoor floor,
 * nearby points and areas, open-city and mall details.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.location.MsiLocation;

import java.util.List;

@MsiSupport
public class GetCacheLocationResponse {

    /**
     * Marks "no floor". The field is static but not final, so reassigning it changes the default
     * for LocationExtra objects created afterwards.
     */
    public static int DEFAULT_FLOOR = -1000;

    public double latitude;

    public double longitude;

    public double altitude;

    public float accuracy;

    public int horizontalAccuracy;

    public float verticalAccuracy;

    public String provider;

    public float speed;

    public long mtTimestamp;

    public long _mtGotTimestamp;

    public LocationExtra _mt;

    @MsiSupport
    public static class LocationExtra {
        public String towncode;
        public String detail;
        public String country;
        public String province;
        public String city;
        public String district;
        public String simpleDistrict;
        public String township;
        public String adcode;
        /**
         * Starts at DEFAULT_FLOOR, so -1000 remains whenever no floor value is written.
         */
        public int floor = DEFAULT_FLOOR;
        public String indoors;
        public List<MsiLocation.PoiInfo> pois;
        public List<MsiLocation.AoiInfo> aois;
        public String townCode;
        public String formattedDetail;
        public String formattedDetailType;
        public String detailTypeName;
        public MsiLocation.OpenCity openCity;
        public float direction;
        public MsiLocation.Mall mall;
        public String formattedDetailId;
    }
}
