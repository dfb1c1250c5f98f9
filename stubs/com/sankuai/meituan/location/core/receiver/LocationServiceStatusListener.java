// Stands in for the location SDK's location-service switch callback (SDK class not in the first commit).
package com.sankuai.meituan.location.core.receiver;

public interface LocationServiceStatusListener {
    void onLocationServiceStatusChanged(boolean isEnabled);
}
