// Stand-in for the dynamic delivery SDK's callback of a single resource load.
package com.meituan.met.mercury.load.core;

public interface LoadCallback {
    void onSuccess(DDResource resource);

    void onFail(Exception exception);
}
