/*
 * Fallback router adapter that claims every request in consume and then fails every load, sending
 * the failure to loadCallback or, when none is set, to the common router error report.
 */
package com.meituan.android.payrouter.adapter;

import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;

public class DefaultAdapter extends PayRouterAdapterInterface {

    @Override
    public final void load(RouterRequestData routerRequestData) {
        if(loadCallback != null){
            loadCallback.loadResultCallback(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_FAIL,"enter default adapter"));
        }else {
            // Without a callback the failure has nowhere else to go, so it is reported as a router
            // error tagged with the current routerData.
            reportError("RouterLoadCallback for RouterAdapter is null");
        }
    }


    @Override
    public final PayRouterAdapterInterface.ConsumeResult consume(RouterRequestData routerRequestData) {
        return PayRouterAdapterInterface.ConsumeResult.ofConsumed("default adapter");
    }

}
