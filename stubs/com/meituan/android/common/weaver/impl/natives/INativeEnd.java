// Stands in for the page-speed monitor SDK's end-point callbacks of a native page.
package com.meituan.android.common.weaver.impl.natives;

public interface INativeEnd {
    void onActivityStop();

    void onFFPSuccess(long timestamp);

    void onMapLoaded();

    void onTimeout(long timestamp);

    void onUserTouchView(long timestamp);

    void onViewRender();
}
