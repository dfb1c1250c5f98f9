// Stands in for Recce's frame-rate listener of scroll views: told when a scroll starts and ends.
package com.meituan.android.recce.views.scroll;

public interface FpsListener {
    void enableFpsListener(String tag);

    void disableFpsListener(String tag);

    boolean isEnabled();
}
