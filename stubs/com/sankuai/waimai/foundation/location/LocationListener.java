// Stands in for the waimai location SDK's locate result listener (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location;

public interface LocationListener {
    void locateFinished(Object obj);
}
