// Stand-in for the KNB container's init-finished callback.
package com.sankuai.meituan.android.knb;

public interface KNBInitCallback {
    void onInitFinished();
}
