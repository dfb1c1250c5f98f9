/*
 * Holds downgrade settings: two no-response times, loading cancel and loading timeout flags, an
 * nsrDowngrade flag and a list. The first four are read from d_-prefixed JSON keys. The Parcel
 * layout is noResponseTime, nsrNoResponseTime, three flag bytes, then the list. The Parcel
 * constructor reads back in that same order.
 */
package com.meituan.android.neohybrid.core.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.neohybrid.util.bean.BaseConfig;
import com.meituan.android.neohybrid.util.bean.Bean;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.ArrayList;
import java.util.List;

@JsonBean
public class DowngradeConfig extends BaseConfig {

    @Bean(value = "d_noresponsetime")
    public long noResponseTime;

    @Bean(value = "d_loadingcancel", defNumBool = 0)
    public boolean loadingCancel;

    @Bean(value = "d_loadingtimeout", defNumBool = 0)
    public boolean loadingTimeout;


    @Bean("d_nsrnoresponsetime")
    public long nsrNoResponseTime;

    /**
     * Unlike the fields above, it has no Bean key, so JSON does not fill it through this class.
     */
    public boolean nsrDowngrade;

    /**
     * Raw list; on read it is always a fresh ArrayList, so a null list written out comes back
     * empty, not null.
     */
    public ArrayList list;

    public DowngradeConfig() {

    }

    public static final Parcelable.Creator<DowngradeConfig> CREATOR = new Parcelable.Creator<DowngradeConfig>() {
        @Override
        public DowngradeConfig createFromParcel(Parcel in) {
            return new DowngradeConfig(in);
        }

        @Override
        public DowngradeConfig[] newArray(int size) {
            return new DowngradeConfig[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The two longs come first, then the three flags in loadingCancel, loadingTimeout,
        // nsrDowngrade order, and the list last.
        dest.writeLong(noResponseTime);
        dest.writeLong(nsrNoResponseTime);
        dest.writeByte((byte) (loadingCancel ? 1 : 0));
        dest.writeByte((byte) (loadingTimeout ? 1 : 0));
        dest.writeByte((byte) (nsrDowngrade ? 1 : 0));
        dest.writeList(list);
    }

    public DowngradeConfig(Parcel in) {
        noResponseTime = in.readLong();
        nsrNoResponseTime = in.readLong();
        loadingCancel = in.readByte() != 0;
        loadingTimeout = in.readByte() != 0;
        nsrDowngrade = in.readByte() != 0;
        list = new ArrayList();
        in.readList(list, List.class.getClassLoader());
    }
}
