// Stands in for the AB-test SDK's listener for strategies fetched from the server.
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestServerData;

public interface ABTestListener {
    void onGetServerValues(ABTestServerData data);
}
