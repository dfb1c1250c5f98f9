// Stands in for the DDD resource SDK's callback of a batch resource load.
package com.meituan.met.mercury.load.core;

import java.util.List;

public interface MultiLoadCallback {
    void onSuccess(List<DDResource> list);

    void onFail(Exception exception);
}
