/*
 * Holds loading indicator settings read from enable_loading and loading_* keys. They cover whether
 * to show it, two durations, a layout resource, whether back or an outside touch dismisses it, and
 * a no-view flag. Seven fields are parcelled in declaration order, and the Parcel constructor
 * reads them back in that order and width.
 */
package com.meituan.android.neohybrid.core.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;

import com.meituan.android.neohybrid.util.bean.BaseConfig;
import com.meituan.android.neohybrid.util.bean.Bean;
import com.meituan.android.paybase.utils.JsonBean;

@JsonBean
public class LoadingConfig extends BaseConfig {

    @Bean(value = "enable_loading", defNumBool = 0)
    public boolean enableLoading;

    @Bean("loading_duration")
    public long loadingDuration;

    @Bean("loading_forced_duration")
    public long loadingForcedDuration;

    @LayoutRes
    @Bean("loading_layout_id")
    public int layoutId;

    /**
     * 加载框是否可以点击返回键关闭
     */
    @Bean(value = "loading_cancelable", defNumBool = 0)
    public boolean loadingCancelable;

    /**
     * 如果为true，则可以外部点击关闭
     */
    @Bean(value = "loading_cancel_outside", defNumBool = 0)
    public boolean loadingCancelOutside;

    @Bean(value = "loading_no_view", defNumBool = 0)
    public boolean loadingNoView;


    public LoadingConfig() {
    }

    public static final Parcelable.Creator<LoadingConfig> CREATOR = new Parcelable.Creator<LoadingConfig>() {
        @Override
        public LoadingConfig createFromParcel(Parcel in) {
            return new LoadingConfig(in);
        }

        @Override
        public LoadingConfig[] newArray(int size) {
            return new LoadingConfig[size];
        }
    };


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The layout is one byte, two longs, one int, then three bytes, which is 1 + 16 + 4 + 3 =
        // 24 payload bytes before any padding. Reordering one side without the other shifts every
        // later read.
        dest.writeByte((byte) (enableLoading ? 1 : 0));
        dest.writeLong(loadingDuration);
        dest.writeLong(loadingForcedDuration);
        dest.writeInt(layoutId);
        dest.writeByte((byte) (loadingCancelable ? 1 : 0));
        dest.writeByte((byte) (loadingCancelOutside ? 1 : 0));
        dest.writeByte((byte) (loadingNoView ? 1 : 0));
    }

    /**
     * Must mirror writeToParcel field by field; reading an int where a long was written corrupts
     * all later fields.
     */
    public LoadingConfig(Parcel in) {
        enableLoading = in.readByte() != 0;
        loadingDuration = in.readLong();
        loadingForcedDuration = in.readLong();
        layoutId = in.readInt();
        loadingCancelable = in.readByte() != 0;
        loadingCancelOutside = in.readByte() != 0;
        loadingNoView = in.readByte() != 0;
    }
}
