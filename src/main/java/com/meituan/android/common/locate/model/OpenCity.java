/*
 * Carries one city record's identifiers, names and pinyin so it can be passed between Android
 * components as a Parcelable. Callers either build it with the eleven-argument constructor, or
 * Android rebuilds it through CREATOR, which calls the Parcel constructor. That constructor must
 * read the thirteen fields in exactly the order and types that writeToParcel writes them.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenCity implements Parcelable {
    public static final android.os.Parcelable.Creator<OpenCity> CREATOR;

    public String dpDistrictIdStr;
    public String dpName;
    public String dpPinyin;
    public int dpDistrictId;
    public long dpId;
    public int districtId;
    public String frontAreaName;
    public int frontAreaId;
    public String mtLevel;
    public String name;
    public int originCityId;
    public String pinyin;
    public long mtId;

    public OpenCity(final long mtId, final long dpId, final int originCityId, final String name, final int frontAreaId, final String frontAreaName, final String pinyin, final int districtId, final String dpName, final String dpPinyin, final int dpDistrictId) {
        // mtLevel and dpDistrictIdStr are not constructor arguments, so they start as empty
        // strings rather than null.
        this.mtLevel = "";
        this.dpDistrictIdStr = "";
        this.mtId = mtId;
        this.dpId = dpId;
        this.originCityId = originCityId;
        this.name = name;
        this.frontAreaId = frontAreaId;
        this.frontAreaName = frontAreaName;
        this.pinyin = pinyin;
        this.districtId = districtId;
        this.dpName = dpName;
        this.dpPinyin = dpPinyin;
        this.dpDistrictId = dpDistrictId;
    }

    public OpenCity(final Parcel parcel) {
        // Every one of these defaults is overwritten by the reads below, so the final values
        // depend only on what was read.
        this.mtId = -1L;
        this.dpId = -1L;
        this.originCityId = -1;
        this.frontAreaId = -1;
        this.districtId = -1;
        this.dpDistrictId = -1;
        this.mtLevel = "";
        this.dpDistrictIdStr = "";
        // Reads must keep the same order and types as writeToParcel: a Parcel carries no field
        // names, so swapping two lines or adding a field in only one method shifts every later
        // value.
        this.mtId = parcel.readLong();
        this.dpId = parcel.readLong();
        this.originCityId = parcel.readInt();
        this.name = parcel.readString();
        this.frontAreaId = parcel.readInt();
        this.frontAreaName = parcel.readString();
        this.pinyin = parcel.readString();
        this.districtId = parcel.readInt();
        this.dpName = parcel.readString();
        this.dpPinyin = parcel.readString();
        this.dpDistrictId = parcel.readInt();
        this.mtLevel = parcel.readString();
        this.dpDistrictIdStr = parcel.readString();
    }

    public final int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public final String toString() {
        return "OpenCity{mtId=" + this.mtId + ", dpId=" + this.dpId + ", originCityId=" + this.originCityId + ", name='" + this.name + '\'' + ", frontAreaId=" + this.frontAreaId + ", frontAreaName='" + this.frontAreaName + '\'' + ", pinyin='" + this.pinyin + '\'' + ", districtId=" + this.districtId + ", dpName='" + this.dpName + '\'' + ", dpPinyin='" + this.dpPinyin + '\'' + ", dpDistrictId=" + this.dpDistrictId + ", mtLevel='" + this.mtLevel + '\'' + ", dpDistrictIdStr='" + this.dpDistrictIdStr + '\'' + '}';
    }

    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Writes long, long, int, String, int, String, String, int, String, String, int, String,
        // String; any change here must be mirrored at the same position in the Parcel constructor.
        parcel.writeLong(this.mtId);
        parcel.writeLong(this.dpId);
        parcel.writeInt(this.originCityId);
        parcel.writeString(this.name);
        parcel.writeInt(this.frontAreaId);
        parcel.writeString(this.frontAreaName);
        parcel.writeString(this.pinyin);
        parcel.writeInt(this.districtId);
        parcel.writeString(this.dpName);
        parcel.writeString(this.dpPinyin);
        parcel.writeInt(this.dpDistrictId);
        parcel.writeString(this.mtLevel);
        parcel.writeString(this.dpDistrictIdStr);
    }

    static {
        // Android looks up this static CREATOR field by name to unmarshal the class; newArray only
        // allocates the array, leaving every slot null for the framework to fill.
        CREATOR = (android.os.Parcelable.Creator) new android.os.Parcelable.Creator() {
            public OpenCity[] newArray(final int size) {
                return new OpenCity[size];
            }

            public OpenCity createFromParcel(final Parcel parcel) {
                return new OpenCity(parcel);
            }
        };
    }
}
