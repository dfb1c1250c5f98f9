/*
 * Plain data holder for one location fix: coordinates, accuracy, motion, timing, address and
 * business fields, plus nested records for the open city, mall, AOIs and POIs. It has no
 * behaviour; LocationChangeEvent reads its fields to build a change event, copying the open city
 * and the AOI and POI lists.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;

/**
 * 位置信息
 */
public class MsiLocation {
    public String adcode;
    public String address;
    public float accuracy;
    public double altitude;
    public float bearing;
    public float speed;
    public double latitude;
    public double longitude;
    public long timestamp, locateTime;
    public String city, detail, district,
            province, country, businessId, fromWhere, township, townCode;
    public long locationUseTime;
    public float verticalAccuracy;
    public long timeGotLocation, time, geoTime, cityId, dpCityId;
    public String locationSource, token, street, areaName, landmark, poiIds, from;

    public String originFrom;
    public String bizType;
    public String cityCode;
    public String sceneToken;
    public int statusCode;
    public String indoorType;
    /**
     * Starts at -1000 rather than 0 unless a loader sets it; the value is copied unchanged into
     * the change event.
     */
    public int floor = -1000;
    public String formattedDetailType;
    public String formattedDetail;
    public String formattedDetailId;
    public int indoors;
    public String simpleDistrict;
    public float direction;

    public double indoorScore;

    public String detailTypeName;

    /**
     * May be null; LocationChangeEvent checks for null before copying it.
     */
    public OpenCity openCity;
    public Mall mall;
    /**
     * Raw lists with no element type; LocationChangeEvent adds poiInfos and aoiInfos to lists
     * typed as PoiInfo and AoiInfo, so an element of another type only fails when read as that
     * type.
     */
    public ArrayList poiInfos;
    public ArrayList aoiInfos;
    /**
     * Passed by reference into the event as its list of Parcelable.
     */
    public ArrayList wifiInfo;

    /**
     * AOI and POI instances are shared with the event through its new lists, so changing one here
     * also changes what the event holds.
     */
    @MsiSupport
    public static class AoiInfo {
        public double distance;
        public long id;
        public String location;
        public String name;
        public String type;

    }

    @MsiSupport
    public static class PoiInfo {
        public double distance;
        public long id;
        public String location;
        public String name;
        public String pDpId;
        public String pId;
        public String pMtId;
        public String pName;
        public String pNewTypeName;
        public String type;
    }

    @MsiSupport
    public static class Mall {
        public String floor;
        public String id;
        public String idtype;
        public String name;
        public String type;
        public String weight;
    }

    /**
     * LocationChangeEvent copies every field individually, so a field added here must also be
     * added to that copy.
     */
    @MsiSupport
    public static class OpenCity {
        public String dpDistrictId;
        public long dpId;
        public String dpName;
        public String dpPinyin;
        public long districtId;
        public long frontAreaId;
        public String frontAreaName;
        public String mtLevel;
        public long mtId;
        public long originCityId;
        public String name;
        public String pinyin;
    }


}
