package com.meituan.android.neohybrid.protocol.container;

public interface ContainerView {

    void onPageFinished(int progress, String url);

    /**
     * The default in ContainerViewUtils returns false.
     */
    boolean isNoSwipeBack();

    void notifyConfigChanged();

    void setBackgroundColor(int color);

    void onDestroy();

    void onContentViewSizeChange(int w, int h);
}
