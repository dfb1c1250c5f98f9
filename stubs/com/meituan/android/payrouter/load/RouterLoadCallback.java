// Stands in for the old pay router's load callback: a load result, or the router's completion.
package com.meituan.android.payrouter.load;

import com.meituan.android.paybase.payrouter.callback.RouterCallback;

public interface RouterLoadCallback {
    void loadResultCallback(RouterLoadResultData loadResultData);

    void completionCallback(RouterCallback.Result result);
}
