/*
 * Builds the payload sent when the device location changes: the constructor hands the raw
 * MsiLocation to the base response, then copies its address, indoor and status fields into the
 * nested _mt extra object. getGeoData fills the address data, copying the open-city record field
 * by field and the AOI and POI lists into new lists. The constructor then adds indoor data, the
 * status code and a fresh random trace id.
 */
package com.meituan.msi.api.location;

import android.os.Parcelable;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@MsiSupport
public class LocationChangeEvent extends BaseLocationResponse {

    /**
     * Field initializers run after the super call and before the rest of the constructor body, so
     * this object exists when getGeoData writes into it.
     */
    public LocationChangeExtra _mt = new LocationChangeExtra();

    public LocationChangeEvent(MsiLocation originLocation) {
        super(originLocation);
        getGeoData(originLocation);

        _mt.indoorType = originLocation.indoorType;
        _mt.statusCode = originLocation.statusCode;
        // A new random UUID per event, so two events built from the same location still carry
        // different trace ids.
        _mt.traceId = UUID.randomUUID().toString();
        // The wifi list reference is shared with the source location, not copied.
        _mt.wifiInfo = originLocation.wifiInfo;
        _mt.indoorScore = originLocation.indoorScore;
    }

    /**
     * Copies each field of targetCity onto openCity, so the event holds its own city object and
     * later changes to it do not reach the source location.
     */
    private void configOpenCity(MsiLocation.OpenCity openCity, MsiLocation.OpenCity targetCity) {
        openCity.dpPinyin = targetCity.dpPinyin;
        openCity.originCityId = targetCity.originCityId;
        openCity.dpName = targetCity.dpName;
        openCity.name = targetCity.name;
        openCity.dpDistrictId = targetCity.dpDistrictId;
        openCity.mtId = targetCity.mtId;
        openCity.dpId = targetCity.dpId;
        openCity.frontAreaId = targetCity.frontAreaId;
        openCity.frontAreaName = targetCity.frontAreaName;
        openCity.pinyin = targetCity.pinyin;
        openCity.districtId = targetCity.districtId;
        openCity.mtLevel = targetCity.mtLevel;
    }

    private void getGeoData(MsiLocation originLocation) {
        _mt.adcode = originLocation.adcode;
        _mt.businessId = originLocation.businessId;
        _mt.locationUseTime = originLocation.locationUseTime;
        _mt.fromWhere = originLocation.fromWhere;
        _mt.originFrom = originLocation.originFrom;
        _mt.city = originLocation.city;
        _mt.township = originLocation.township;
        _mt.detail = originLocation.detail;
        _mt.country = originLocation.country;
        _mt.district = originLocation.district;
        _mt.province = originLocation.province;
        _mt.towncode = originLocation.townCode;
        // Both spellings of the town code carry the same value, taken from the source's townCode.
        _mt.townCode = _mt.towncode;
        _mt.sceneToken = originLocation.sceneToken;
        _mt.detailTypeName = originLocation.detailTypeName;
        _mt.floor = originLocation.floor;
        _mt.direction = originLocation.direction;
        _mt.formattedDetailType = originLocation.formattedDetailType;
        _mt.formattedDetail = originLocation.formattedDetail;
        _mt.simpleDistrict = originLocation.simpleDistrict;
        // A null open city, AOI list or POI list leaves the matching _mt field unassigned by this
        // method.
        if (originLocation.openCity != null) {
            _mt.openCity = new MsiLocation.OpenCity();
            configOpenCity(_mt.openCity, originLocation.openCity);
        }

        _mt.mall = originLocation.mall;

        if (originLocation.aoiInfos != null) {
            // A new list holding the same elements: the list can change independently, but the
            // AoiInfo objects are shared with the source.
            _mt.aois = new ArrayList<>();
            configAois(_mt.aois, originLocation.aoiInfos);
        }

        if (originLocation.poiInfos != null) {
            _mt.pois = new ArrayList<>();
            configPois(_mt.pois, originLocation.poiInfos);
        }

    }

    private void configAois(List<MsiLocation.AoiInfo> aois, List<MsiLocation.AoiInfo> aoiInfos) {
        // The source list is a raw ArrayList, so its elements are added without a runtime type
        // check.
        aois.addAll(aoiInfos);
    }

    private void configPois(List<MsiLocation.PoiInfo> pois, List<MsiLocation.PoiInfo> poiInfos) {
        pois.addAll(poiInfos);
    }

    /**
     * Adds indoor, status, wifi and trace fields to the address fields inherited from
     * GetLocationExtra; the constructor sets all five.
     */
    @MsiSupport
    public static class LocationChangeExtra extends GetLocationExtra {
        public String indoorType;
        public int statusCode;
        public List<Parcelable> wifiInfo;
        public String traceId;
        public double indoorScore;
    }

}
