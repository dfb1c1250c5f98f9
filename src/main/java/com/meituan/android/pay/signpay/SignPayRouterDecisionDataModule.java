/*
 * Decision-data provider for the sign-pay router: it fetches the common decision data held by
 * SignPayHornManager and passes it to the callback, flagging success only when that data is
 * non-null. When the callback is null, nothing is reported.
 */
package com.meituan.android.pay.signpay;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paycommon.lib.utils.SignPayHornManager;
import com.meituan.android.payrouter.decision.common.CommonDecideData;
import com.meituan.android.payrouter.decision.common.CommonDecideDataCallback;
import com.meituan.android.payrouter.decision.common.CommonDecideDataInterface;
import com.meituan.android.payrouter.router.RouterData;

public class SignPayRouterDecisionDataModule implements CommonDecideDataInterface {

    @Override
    public void getBusinessData(RouterData routerData, CommonDecideDataCallback commonDecideDataCallback, RouterActivityProxy routerActivityProxy) {

        CommonDecideData manager = SignPayHornManager.getInstance().getCommonDecideData();
        if (commonDecideDataCallback != null) {
            commonDecideDataCallback.getDataResult(manager != null, manager);
        }
    }
}
