/*
 * Rebuilds LocationLatLng objects from a Parcel, reading longitude before latitude, so whatever
 * writes the Parcel must write them in that order.
 */
package com.sankuai.waimai.foundation.location.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationLatLngCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        double longitude = in.readDouble();
        double latitude = in.readDouble();
        return new LocationLatLng(latitude, longitude);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationLatLng[size];
    }
}
