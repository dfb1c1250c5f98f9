/*
 * Parcelable holder for an id and a string-to-string map. writeToParcel writes the id and then the
 * map, and the Parcel constructor reads them back in that same order.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class CustomConfig implements Parcelable {
    /**
     * Starts as an empty map, but setParams may replace it with any map, including null.
     */
    private HashMap<String, String> params = new HashMap<>();
    private String id;

    public CustomConfig() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getId() {
        return this.id;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeMap(this.params);
    }

    public CustomConfig(Parcel in) {
        this.id = in.readString();
        // HashMap's class loader suffices because only strings are stored in the map.
        this.params = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<CustomConfig> CREATOR = new Creator<CustomConfig>() {
        @Override
        public CustomConfig createFromParcel(Parcel source) {
            return new CustomConfig(source);
        }

        @Override
        public CustomConfig[] newArray(int size) {
            return new CustomConfig[size];
        }
    };
}
