// Stands in for the DDD resource SDK's single-resource load callback.
package com.meituan.met.mercury.load.core;

public interface LoadCallback {
    void onFail(Exception exception);

    void onSuccess(DDResource resource);
}
