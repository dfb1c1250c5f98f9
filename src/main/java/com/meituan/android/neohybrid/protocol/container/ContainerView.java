/*
 * Describes the container's view: background colour, size changes and destruction. The three
 * default methods forward to ContainerViewUtils, so without an override, page-finished and
 * config-changed notices are dropped and swipe-back stays allowed.
 */
package com.meituan.android.neohybrid.protocol.container;

public interface ContainerView {

    default void onPageFinished(int progress, String url) { ContainerViewUtils.onPageFinished(this, progress, url); }

    default boolean isNoSwipeBack() { return ContainerViewUtils.isNoSwipeBack(this); }

    default void notifyConfigChanged() { ContainerViewUtils.notifyConfigChanged(this); }

    void setBackgroundColor(int color);

    void onDestroy();

    void onContentViewSizeChange(int w, int h);
}
