// Stands in for the Horn SDK's app lifecycle service.
package com.meituan.android.common.horn.extra.lifecycle;

import android.app.Application;

public interface ILifecycleService {
    void register(Application application, ILifecycleListener listener);
}
