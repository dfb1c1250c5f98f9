// Stands in for the legacy locate SDK's reverse-geocoded address (SDK class not in the first commit).
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MTAddress implements Serializable, Parcelable {
    public String country;
    /** Tag of the address a request sends along with its fix. */
    public String addressTag;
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
    public String street;
    public String areaName;
    public String landmark;
    public long cityId;
    public long dpCityId;

    public MTAddress() {
    }

    public MTAddress(String country, String province, String city, String district, String detail, String adcode,
            String townCode, String township, String detailTypeName) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.detail = detail;
        this.adcode = adcode;
        this.townCode = townCode;
        this.township = township;
        this.detailTypeName = detailTypeName;
    }

    private String[] values() {
        return new String[]{country, province, provinceCode, city, cityCode, district, simpleDistrict, township,
                townCode, adcode, detail, detailTypeName, formattedDetail, formattedDetailId, formattedDetailType, address,
                street, areaName, landmark};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values());
        dest.writeLong(cityId);
        dest.writeLong(dpCityId);
    }

    public static final Creator<MTAddress> CREATOR = new Creator<MTAddress>() {
        @Override
        public MTAddress createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            MTAddress a = new MTAddress(v[0], v[1], v[3], v[5], v[10], v[9], v[8], v[7], v[11]);
            a.provinceCode = v[2];
            a.cityCode = v[4];
            a.simpleDistrict = v[6];
            a.formattedDetail = v[12];
            a.formattedDetailId = v[13];
            a.formattedDetailType = v[14];
            a.address = v[15];
            a.street = v[16];
            a.areaName = v[17];
            a.landmark = v[18];
            a.cityId = in.readLong();
            a.dpCityId = in.readLong();
            return a;
        }

        @Override
        public MTAddress[] newArray(int size) {
            return new MTAddress[size];
        }
    };
}
