// Stands in for the pay base's receiver callback of a lifecycle broadcast registered for an activity.
package com.meituan.android.paybase.lifecycle;

import android.content.Context;
import android.content.Intent;

public interface LifecycleBroadcastCallback {
    void onResult(Context context, Intent intent);
}
