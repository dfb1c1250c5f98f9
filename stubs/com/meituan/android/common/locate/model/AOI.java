// Stands in for the legacy locate SDK's area of interest (SDK class not in the first commit).
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AOI implements Serializable, Parcelable {
    public long id;
    public String name;
    public String location;
    public String type;
    public double distance;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeString(type);
        dest.writeDouble(distance);
    }

    public static final Creator<AOI> CREATOR = new Creator<AOI>() {
        @Override
        public AOI createFromParcel(Parcel in) {
            AOI aoi = new AOI();
            aoi.id = in.readLong();
            aoi.name = in.readString();
            aoi.location = in.readString();
            aoi.type = in.readString();
            aoi.distance = in.readDouble();
            return aoi;
        }

        @Override
        public AOI[] newArray(int size) {
            return new AOI[size];
        }
    };
}
