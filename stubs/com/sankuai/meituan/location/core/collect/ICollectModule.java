// Stands in for the location core's data collect module contract (a module is found through the service loader).
package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.location.Location;

public interface ICollectModule {
    String getCurrentCollectVersion();

    void onLocationChanged(Location location);

    void startReportNew(Context context);

    void stopCollector();

    void updateHornConfig(String config);
}
