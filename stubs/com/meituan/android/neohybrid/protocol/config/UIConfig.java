// Stands in for NeoHybrid's "ui" plugin config (container look: transparent, swipe-back, push animation).
package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcel;

public class UIConfig extends BasePluginConfig {
    @Bean("transparent")
    private boolean transparent;
    @Bean("no_swipe_back")
    private boolean noSwipeBack;
    @Bean("push_animation")
    private boolean pushAnimation;

    public boolean isTransparent() { return transparent; }
    public void setTransparent(boolean transparent) { this.transparent = transparent; }
    public boolean isNoSwipeBack() { return noSwipeBack; }
    public void setNoSwipeBack(boolean noSwipeBack) { this.noSwipeBack = noSwipeBack; }
    public boolean isPushAnimation() { return pushAnimation; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (transparent ? 1 : 0));
        dest.writeByte((byte) (noSwipeBack ? 1 : 0));
        dest.writeByte((byte) (pushAnimation ? 1 : 0));
    }
}
