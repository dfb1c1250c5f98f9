/*
 * Holds two cache flags read from the JSON keys disable_cache and clear_cache, and carried across
 * Parcels. writeToParcel and the Parcel constructor must keep the same order, disableCache then
 * clearCache, one byte each.
 */
package com.meituan.android.neohybrid.core.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.neohybrid.util.bean.BaseConfig;
import com.meituan.android.neohybrid.util.bean.Bean;
import com.meituan.android.paybase.utils.JsonBean;

@JsonBean
public class CacheConfig extends BaseConfig {


    @Bean(value = "disable_cache", defNumBool = 0)
    public boolean disableCache;

    @Bean(value = "clear_cache", defNumBool = 0)
    public boolean clearCache;


    public static final Parcelable.Creator<CacheConfig> CREATOR = new Parcelable.Creator<CacheConfig>() {
        @Override
        public CacheConfig createFromParcel(Parcel in) {
            return new CacheConfig(in);
        }

        @Override
        public CacheConfig[] newArray(int size) {
            return new CacheConfig[size];
        }
    };


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // true is written as 1 and false as 0; reading treats any nonzero byte as true.
        dest.writeByte((byte) (disableCache ? 1 : 0));
        dest.writeByte((byte) (clearCache ? 1 : 0));
    }

    /**
     * Reads in the exact order writeToParcel wrote; a change on one side must be mirrored on the
     * other.
     */
    public CacheConfig(Parcel in) {
        disableCache = in.readByte() != 0;
        clearCache = in.readByte() != 0;
    }

    public CacheConfig() {
    }
}
