/*
 * Holds a point of interest's id, name, weight, floor, distance and a set of string identifiers
 * and type labels, and marshals them through an Android Parcel. The three-argument constructor
 * sets only id, name and weight, leaving the field initializers in place. The Parcel constructor,
 * reached through CREATOR, reads back what writeToParcel wrote, in the same order.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

public class POI implements Parcelable {
    public static final android.os.Parcelable.Creator<POI> CREATOR;

    public double weight;
    /**
     * Stays -1000 when built with the three-argument constructor; the Parcel constructor replaces
     * it with the stored value.
     */
    public int floor = -1000;
    public double distance;
    public String pType;
    public String mtidEncrypt;
    public String dpId;
    public String pName;
    /**
     * Starts as "main"; like floor, this default survives only the three-argument constructor.
     */
    public String idtype = "main";
    public String pNewTypeName;
    public String buildingId;
    public String mainKind;
    public String mtId;
    public String typeCode;
    public String mainId;
    public String dpidEncrypt;
    public String pMtId;
    public String buildingMtId;
    public long poiId;
    public String mainName;
    public String bid;
    public String location;
    public String pId;
    public String name;
    public String aoiId;

    public POI(final long poiId, final String name, final double weight) {
        this.poiId = poiId;
        this.name = name;
        this.weight = weight;
    }

    /**
     * Field initializers run before this body, and the reads then replace them, so a parcel
     * written with a null idtype yields null here rather than "main".
     */
    public POI(final Parcel parcel) {
        // The read sequence is long, String, double, String, String, int, String, double, then
        // fifteen Strings; it must match writeToParcel exactly, because a Parcel is read by
        // position and one mismatch shifts every later value.
        this.poiId = parcel.readLong();
        this.name = parcel.readString();
        this.weight = parcel.readDouble();
        this.idtype = parcel.readString();
        this.typeCode = parcel.readString();
        this.floor = parcel.readInt();
        this.location = parcel.readString();
        this.distance = parcel.readDouble();
        this.mainId = parcel.readString();
        this.mainName = parcel.readString();
        this.mainKind = parcel.readString();
        this.pNewTypeName = parcel.readString();
        this.pId = parcel.readString();
        this.mtId = parcel.readString();
        this.dpId = parcel.readString();
        this.pName = parcel.readString();
        this.pType = parcel.readString();
        this.pMtId = parcel.readString();
        this.buildingMtId = parcel.readString();
        this.bid = parcel.readString();
        this.buildingId = parcel.readString();
        this.mtidEncrypt = parcel.readString();
        this.dpidEncrypt = parcel.readString();
    }

    public final int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public final void writeToParcel(final Parcel parcel, final int flags) {
        // A new field has to be added here and in the Parcel constructor at the same position, or
        // parcels will be decoded with shifted values.
        parcel.writeLong(this.poiId);
        parcel.writeString(this.name);
        parcel.writeDouble(this.weight);
        parcel.writeString(this.idtype);
        parcel.writeString(this.typeCode);
        parcel.writeInt(this.floor);
        parcel.writeString(this.location);
        parcel.writeDouble(this.distance);
        parcel.writeString(this.mainId);
        parcel.writeString(this.mainName);
        parcel.writeString(this.mainKind);
        parcel.writeString(this.pNewTypeName);
        parcel.writeString(this.pId);
        parcel.writeString(this.mtId);
        parcel.writeString(this.dpId);
        parcel.writeString(this.pName);
        parcel.writeString(this.pType);
        parcel.writeString(this.pMtId);
        parcel.writeString(this.buildingMtId);
        parcel.writeString(this.bid);
        parcel.writeString(this.buildingId);
        parcel.writeString(this.mtidEncrypt);
        parcel.writeString(this.dpidEncrypt);
    }

    public final String toString() {
        return "POI{id=" + this.poiId + ", name='" + this.name + '\'' + ", weight=" + this.weight + ", idtype='" + this.idtype + '\'' + ", typeCode='" + this.typeCode + '\'' + ", floor=" + this.floor + ", location='" + this.location + '\'' + ", distance=" + this.distance + ", mainId='" + this.mainId + '\'' + ", mainName='" + this.mainName + '\'' + ", mainKind='" + this.mainKind + '\'' + ", pNewTypeName='" + this.pNewTypeName + '\'' + ", pId='" + this.pId + '\'' + ", mtId='" + this.mtId + '\'' + ", dpId='" + this.dpId + '\'' + ", pName='" + this.pName + '\'' + ", pType='" + this.pType + '\'' + ", pMtId='" + this.pMtId + '\'' + ", buildingMtId='" + this.buildingMtId + '\'' + ", bid='" + this.bid + '\'' + ", buildingId='" + this.buildingId + '\'' + ", mtidEncrypt='" + this.mtidEncrypt + '\'' + ", dpidEncrypt='" + this.dpidEncrypt + '\'' + '}';
    }

    static {
        // Android finds this static CREATOR by name when unmarshalling; newArray returns an array
        // of nulls for the framework to fill.
        CREATOR = (android.os.Parcelable.Creator) new android.os.Parcelable.Creator() {
            public POI[] newArray(final int size) {
                return new POI[size];
            }

            public POI createFromParcel(final Parcel parcel) {
                return new POI(parcel);
            }
        };
    }
}
