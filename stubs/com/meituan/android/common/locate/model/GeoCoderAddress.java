// Stands in for the legacy locate SDK's system-geocoder result holder: the fields GeoRequester fills.
package com.meituan.android.common.locate.model;

public class GeoCoderAddress {
    public volatile boolean success;
    public String address;
    public String country;
    public String province;
    public String city;
    public String district;
    public String detail;
}
