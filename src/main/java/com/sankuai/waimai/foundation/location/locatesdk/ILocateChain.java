/*
 * Defines one link of a locating chain: it can be started, stopped or started through a builder,
 * reports to a listener, can be linked to a next link and exposes its two reporters.
 */
package com.sankuai.waimai.foundation.location.locatesdk;

import com.sankuai.waimai.foundation.location.LocationCatReporter;
import com.sankuai.waimai.foundation.location.LocationListener;
import com.sankuai.waimai.foundation.location.LocationSnifferReporter;
import com.sankuai.waimai.foundation.location.v2.locateManagerBuilder;

public interface ILocateChain {
    void startLocate();

    void stopLocate();

    void startPrivacyLocate(locateManagerBuilder managerBuilder);

    void setOnLocateListener(LocationListener locationCallback);

    void setNextChain(ILocateChain nextChain);

    void setLogTag(String tag);

    LocationSnifferReporter getSnifferReporter();

    LocationCatReporter getCatReporter();
}
