// Stands in for the standard cashier's pay-server request interface (cashier.retrofit.CashierRequestService);
// requests go through PayRetrofit's stand-in (no pay server here).
package com.meituan.android.cashier.retrofit;

import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.model.bean.RetainWindow;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;

public interface CashierRequestService {
    Call<RetainWindow> requestRetainWindow(String bizOrderCode, String payType, String payToken, String customId,
                                           String bankCode, String payChannel, String amount, HashMap<String, String> patternParams);

    /** Tells the pay server what the user did on the page. */
    Call<Object> saveActionInfo(HashMap<String, String> params);

    /** Asks the pay server for the order's pay state. */
    Call<OrderResult> queryOrder(String tradeNo, String payToken, String isAuto, String extraData, String outerBusinessStatics,
                                 HashMap<String, String> extendTransmissionParams);
}
