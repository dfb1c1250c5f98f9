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

    /** Asks the pay server for the wallet pay page of the chosen payment. */
    Call<com.meituan.android.cashier.model.bean.MTPaymentURL> goHelloPay(String url, HashMap<String, String> params, String fingerprint);

    /** Asks the pay server which cashier to show for the order. */
    Call<com.meituan.android.cashier.model.bean.RouteInfo> startRouting(String tradeNo, String payToken, String isRoot, String installedApps,
                                                                       String callbackUrl, String balanceEnsure, String fingerprint,
                                                                       String upPayInfo, String downgradeInfo, String guidePlanInfos,
                                                                       String extraData, String extDimStat,
                                                                       HashMap<String, String> extendTransmissionParams);

    /** Tells the pay server what the user did on the page. */
    Call<Object> saveActionInfo(HashMap<String, String> params);

    /** Asks the pay server for the order's pay state. */
    Call<OrderResult> queryOrder(String tradeNo, String payToken, String isAuto, String extraData, String outerBusinessStatics,
                                 HashMap<String, String> extendTransmissionParams);
}
