// Stand-in for MSI's location answer extras (_mt block).
package com.meituan.msi.api.location;

import java.util.List;


public class GetLocationExtra {
    public String adcode;
    public String businessId;
    public long locationUseTime;
    public String fromWhere;
    public String originFrom;
    public String city;
    public String township;
    public String detail;
    public String country;
    public String district;
    public String province;
    public String townCode;
    public String towncode;
    public String sceneToken;
    public String detailTypeName;
    public int floor;
    public float direction;
    public String formattedDetailType;
    public String formattedDetail;
    public String simpleDistrict;
    public int indoors;
    public String formattedDetailId;
    public MsiLocation.OpenCity openCity;
    public MsiLocation.Mall mall;
    public List<MsiLocation.AoiInfo> aois;
    public List<MsiLocation.PoiInfo> pois;
}
