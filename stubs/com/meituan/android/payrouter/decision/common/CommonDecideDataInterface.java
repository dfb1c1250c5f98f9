// Stands in for the old pay router's business data source for a decision (one per router type).
package com.meituan.android.payrouter.decision.common;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.payrouter.router.RouterData;

public interface CommonDecideDataInterface {
    void getBusinessData(RouterData routerData, CommonDecideDataCallback callback, RouterActivityProxy activityProxy);
}
