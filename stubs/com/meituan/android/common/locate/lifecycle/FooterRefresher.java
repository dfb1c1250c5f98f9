// Stands in for the legacy locate SDK's lifecycle owner contract (SDK class not in the first commit).
package com.meituan.android.common.locate.lifecycle;

public interface FooterRefresher {
    LocateLifecycle getLifecycle();
}
