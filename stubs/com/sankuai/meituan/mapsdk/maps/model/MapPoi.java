// Stand-in for the map SDK's clicked map POI record (name and position).
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and position record, read back from a Parcel in the order writeToParcel writes them.
 */
public class MapPoi implements Parcelable {
    public String name;
    public LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public MapPoi(Parcel in) {
        this.name = in.readString();
        this.position = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Creator<MapPoi> CREATOR = new Creator<MapPoi>() {
        public MapPoi createFromParcel(Parcel in) {
            return new MapPoi(in);
        }

        public MapPoi[] newArray(int size) {
            return new MapPoi[size];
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
