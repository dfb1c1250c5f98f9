// Stands in for the location SDK's spoof-status callback (SDK class not in the first commit).
package com.sankuai.meituan.location.api;

public interface MTLocationStatusListener {
    void onMTLocationStatusChanged(boolean isSpoof);
}
