/*
 * Adds to the locate chain a start that takes a background flag and a privacy start with an extra
 * flag.
 */
package com.sankuai.waimai.foundation.location.locatesdk;

import com.sankuai.waimai.foundation.location.v2.locateManagerBuilder;

public interface ICacheLocationChain extends ILocateChain {
    void startLocate(boolean isBackground);

    void startPrivacyLocate(locateManagerBuilder managerBuilder, boolean needAssignMTWMLocation);
}
