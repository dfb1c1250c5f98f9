// Stand-in for the dynamic delivery SDK's callback of a load of several resources.
package com.meituan.met.mercury.load.core;

import java.util.List;

public interface MultiLoadCallback {
    void onSuccess(List<DDResource> list);

    void onFail(Exception exception);
}
