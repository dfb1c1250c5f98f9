// Stand-in for the map SDK's clicked map area record (name and position).
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and position record, whose Parcel constructor reads the fields in the order writeToParcel
 * writes them.
 */
public class MapAoi implements Parcelable {
    public String name;
    public LatLng position;

    public MapAoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public MapAoi(Parcel in) {
        this.name = in.readString();
        this.position = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Creator<MapAoi> CREATOR = new Creator<MapAoi>() {
        public MapAoi createFromParcel(Parcel in) {
            return new MapAoi(in);
        }

        public MapAoi[] newArray(int size) {
            return new MapAoi[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(position, flags);
    }
}
