// Stands in for the location SDK's location callback (SDK class not in the first commit).
package com.sankuai.meituan.location.api;

public interface MTLocationListener {
    void onMTLocationChanged(MTLocation location);
}
