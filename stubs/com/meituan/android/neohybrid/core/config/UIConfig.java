// Stands in for NeoHybrid's page UI config: the progress bar colour a page asks for, from its
// parameters or a later bridge update.
package com.meituan.android.neohybrid.core.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.neohybrid.util.bean.BaseConfig;
import com.meituan.android.neohybrid.util.bean.Bean;

import java.util.Map;

public class UIConfig extends BaseConfig {

    @Bean("progress_color")
    public String progressColor;

    public UIConfig() {
    }

    public UIConfig(Parcel in) {
        progressColor = in.readString();
    }

    /** Takes the values the page sends later (the UI bridge), key by key as parse does. */
    public void update(Map<String, Object> params) {
        if (params != null) {
            loadFrom(params);
        }
    }

    public static final Parcelable.Creator<UIConfig> CREATOR = new Parcelable.Creator<UIConfig>() {
        @Override
        public UIConfig createFromParcel(Parcel in) {
            return new UIConfig(in);
        }

        @Override
        public UIConfig[] newArray(int size) {
            return new UIConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(progressColor);
    }
}
