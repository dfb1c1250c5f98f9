// Stands in for the DDD resource SDK's resource-list load callback.
package com.meituan.met.mercury.load.core;

import java.util.List;

public interface MultiLoadCallback {
    void onFail(Exception exception);

    void onSuccess(List<DDResource> list);
}
