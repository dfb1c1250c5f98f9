// Stands in for the legacy locate SDK's reverse-geocoded address (SDK class not in the first commit).
package com.meituan.android.common.locate.model;

import java.io.Serializable;

public class MTAddress implements Serializable {
    public String country;
    public String province;
    public String provinceCode;
    public String city;
    public String cityCode;
    public String district;
    public String simpleDistrict;
    public String township;
    public String townCode;
    public String adcode;
    public String detail;
    public String detailTypeName;
    public String formattedDetail;
    public String formattedDetailId;
    public String formattedDetailType;
    public String address;
}
