// Stands in for the pay router's callback told the result when a router finishes.
package com.meituan.android.payrouter.remake.result;

public interface RouterCallback {
    void onRouterFinished(RouterResult result);
}
