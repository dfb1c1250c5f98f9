// Stands in for NeoHybrid's "loading" plugin config (loading dialog type, text, duration, timeout action).
package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcel;
import android.view.View;

public class LoadingConfig extends BasePluginConfig {
    @Bean(value = "loading_visible", defNumBool = 1)
    private boolean loadingVisible = true;
    @Bean("loading_container_visible")
    private boolean loadingContainerVisible;
    @Bean("loading_type")
    private String loadingType = "";
    @Bean("loading_text")
    private String loadingText = "";
    @Bean("loading_duration")
    private long loadingDuration = 15000;
    @Bean("loading_timeout_action")
    private String loadingTimeoutAction = "";
    @Bean("loading_timeout_hidden_toast")
    private String loadingTimeoutHiddenToast = "";

    public boolean isLoadingVisible() { return loadingVisible; }
    /** A View visibility value. */
    public int isLoadingContainerVisible() { return loadingContainerVisible ? View.VISIBLE : View.GONE; }
    public String getLoadingType() { return loadingType; }
    public String getLoadingText() { return loadingText; }
    public long getLoadingDuration() { return loadingDuration; }
    public String getLoadingTimeoutAction() { return loadingTimeoutAction; }
    public String getLoadingTimeoutHiddenToast() { return loadingTimeoutHiddenToast; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loadingType);
        dest.writeString(loadingText);
        dest.writeLong(loadingDuration);
    }
}
