/*
 * Builds the getLocation result. The base constructor copies the core position fields, and this
 * one fills a nested _mt object with region, address, indoor and business fields from the same
 * MsiLocation. Open-city data is copied field by field into a new object. The AOI and POI lists
 * are copied into new lists that hold the same element objects.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

@MsiSupport
public class GetLocationResponse extends BaseLocationResponse {
    /**
     * Always non-null after construction; its openCity, aois and pois are assigned only when the
     * source values are non-null.
     */
    public GetLocationExtra _mt;

    public GetLocationResponse(MsiLocation location) {
        super(location);
        _mt = new GetLocationExtra();
        _mt.adcode = location.adcode;
        _mt.businessId = location.businessId;
        _mt.locationUseTime = location.locationUseTime;
        _mt.fromWhere = location.fromWhere;
        _mt.originFrom = location.originFrom;

        _mt.city = location.city;
        _mt.township = location.township;
        _mt.detail = location.detail;
        _mt.country = location.country;
        _mt.district = location.district;
        _mt.province = location.province;
        _mt.townCode = location.townCode;
        // Both spellings receive the same town code, so readers of either key get one value.
        _mt.towncode = location.townCode;
        _mt.sceneToken = location.sceneToken;
        _mt.detailTypeName = location.detailTypeName;
        _mt.floor = location.floor;
        _mt.direction = location.direction;

        _mt.formattedDetailType = location.formattedDetailType;
        _mt.formattedDetail = location.formattedDetail;
        _mt.simpleDistrict = location.simpleDistrict;
        _mt.indoors = location.indoors;

        _mt.formattedDetailId = location.formattedDetailId;

        if (location.openCity != null) {
            // A new OpenCity is filled instead of assigning the source object, so the response and
            // the location do not share that instance.
            _mt.openCity = new MsiLocation.OpenCity();
            configOpenCity(_mt.openCity, location.openCity);
        }

        _mt.mall = location.mall;

        if (location.aoiInfos != null) {
            _mt.aois = new ArrayList<>();
            configAois(_mt.aois, location.aoiInfos);
        }

        if (location.poiInfos != null) {
            _mt.pois = new ArrayList<>();
            configPois(_mt.pois, location.poiInfos);
        }
    }

    private void configOpenCity(MsiLocation.OpenCity target, MsiLocation.OpenCity source) {
        target.dpPinyin = source.dpPinyin;
        target.originCityId = source.originCityId;
        target.dpName = source.dpName;
        target.name = source.name;
        target.dpDistrictId = source.dpDistrictId;
        target.mtId = source.mtId;
        target.dpId = source.dpId;
        target.frontAreaId = source.frontAreaId;
        target.frontAreaName = source.frontAreaName;
        target.pinyin = source.pinyin;
        target.districtId = source.districtId;
        target.mtLevel = source.mtLevel;
    }

    /**
     * Only the list is new; each AoiInfo element is the same object as in the source, so changing
     * an element is seen through both lists.
     */
    private void configAois(List<MsiLocation.AoiInfo> target, List<MsiLocation.AoiInfo> source) {
        target.addAll(source);
    }

    private void configPois(List<MsiLocation.PoiInfo> target, List<MsiLocation.PoiInfo> source) {
        target.addAll(source);
    }
}
