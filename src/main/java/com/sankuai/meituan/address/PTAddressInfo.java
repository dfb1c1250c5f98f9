/*
 * Mutable address record whose public fields Gson maps directly. equals first requires the same
 * addressType and an equal positive cityId. After that, type 10 needs nothing more, type 11
 * compares areaId, and any other type compares the address text and both coordinates within
 * DOUBLE_ACCURACY. hashCode mixes in the fields that equals compares exactly. isValidAddress
 * checks the text and coordinates, and toString returns Gson JSON.
 */
package com.sankuai.meituan.address;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.base.Consts;

import java.util.List;

@Keep
public class PTAddressInfo {
    public String name;
    public String address = "";
    public String phone;
    public double latitude;
    public double longitude;
    public String houseNumber;
    /**
     * The JSON keys "encryptId" and "id" fill addressEncrypId and addressId.
     */
    @SerializedName("encryptId")
    public String addressEncrypId;
    @SerializedName("id")
    public long addressId;

    public long areaId;
    public String areaName = "";
    public long cityId;
    public String cityName = "";
    public long createTime;
    public String extraData;
    public String gender;
    public String regeoDetail;
    public String businessAreaId = "";// 商圈ID
    public String businessAreaName = "";// 商圈名称
    public String mtPoiId;
    @Nullable public METSceneInfo sceneInfo; /*场景信息*/
    @Nullable public LocationInfo locationInfo;

    public String mapCategory;
    /** 地址渠道，如 pt */
    public String channel = "";
    public AddressTag addressTag;
    public List<JsonObject> addressTagList;


    public int addressType = 0;

    public String categoryMappingType;
    public int changeType;

    /** 地址来源 */
    public PTAddressSource sourceType = PTAddressSource.SOURCE_TYPE_USER_CHOOSE;

    public boolean fromLocate;
    /**
     * The same tolerance of 0.000001 serves both for coordinate equality and for treating a
     * coordinate as zero.
     */
    public static final float DOUBLE_ACCURACY = 0.000001f;

    /** pt 渠道 */
    public static final String CHANNEL_PT = "pt";

    @Keep
    public static class LocationInfo {
        public String formattedDetailId = "";
    }

    @Keep
    public static class AddressTag {
        public String tagName;
        public int tagId;
    }

    public float accuracy;

    //重写equals
    @SuppressWarnings("checkstyle:NeedBraces")
    @Override
    public boolean equals(@Nullable Object o) {
        // getClass is used instead of instanceof, so a subclass instance never equals a plain
        // PTAddressInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Because the identity check comes before the cityId rule, an object with cityId 0 still
        // equals itself.
        if (this == o) {
            return true;
        }
        PTAddressInfo that = (PTAddressInfo) o;
        {
            if (that.addressType != this.addressType) return false;
            // 城市ID都必须有效且相同
            if (that.cityId <= 0 || this.cityId <= 0 || that.cityId != this.cityId) return false;
            if (this.addressType == 10) return true;
            if (this.addressType == 11) return that.areaId == this.areaId;
            // Example: both objects hold address "A", with latitudes 39.9 and 39.9000005. The
            // difference of 5e-7 is within the tolerance, so they are equal. An empty address
            // never matches here.
            if (!TextUtils.isEmpty(that.address) && TextUtils.equals(that.address, address) && Math.abs(that.latitude - latitude) <=DOUBLE_ACCURACY && Math.abs(that.longitude - longitude) <= DOUBLE_ACCURACY) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = addressType;
        // Folds the high and low 32 bits of the long together, the same way Long.hashCode does.
        result = 31 * result + (int) (cityId ^ (cityId >>> 32));
        if (addressType == 11) {
            result = 31 * result + (int) (areaId ^ (areaId >>> 32));
        } else if (addressType != 10) {
            // Coordinates are left out because equals only compares them within a tolerance. Equal
            // objects must get equal hashes.
            result = 31 * result + (address != null ? address.hashCode() : 0);
        }
        return result;
    }

    /**
     * address 的有效性校验：地址非空且经纬度非零
     */
    public boolean isValidAddress() {
        // Example: coordinates of (0, 0), or a latitude of 0.0000005, count as missing and make
        // the address invalid.
        return !TextUtils.isEmpty(this.address) && Math.abs(this.latitude) > DOUBLE_ACCURACY && Math.abs(this.longitude) > DOUBLE_ACCURACY;
    }

    @Override
    public String toString() {
        try {
            // Returns an empty string instead of throwing if Gson serialization fails.
            return Consts.gson.toJson(this);
        } catch (Exception e) {
            return "";
        }
    }
}
