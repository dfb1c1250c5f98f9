// Stand-in for the KNB container's init-finished callback.
package com.sankuai.meituan.android.knb;

public interface KNBInitCallback {
    void onInitFinished();

    /** Runs the container's delayed init with a context. */
    default void init(android.content.Context context) {
        onInitFinished();
    }
}
