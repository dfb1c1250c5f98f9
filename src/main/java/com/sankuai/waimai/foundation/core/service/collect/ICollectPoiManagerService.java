/*
 * Contract for collecting, cancelling the collection of, and checking a poiId from an Activity
 * with a jump source. It also has a setter for a single CollectPoiListener.
 */
package com.sankuai.waimai.foundation.core.service.collect;

import android.app.Activity;

public interface ICollectPoiManagerService {

    void collectPoi(Activity activity, String poiId, String jumpSource);

    void cancelCollectPoi(Activity activity, String poiId, String jumpSource);

    void checkCollectPoi(Activity activity, String poiId, String jumpSource);

    void setCollectPoiListener(CollectPoiListener listener);
}
