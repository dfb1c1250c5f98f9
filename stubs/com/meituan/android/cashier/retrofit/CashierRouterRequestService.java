// Stands in for the cashier router's pay-server request interface; requests go through PayRetrofit's stand-in (no pay server here).
package com.meituan.android.cashier.retrofit;

import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

public interface CashierRouterRequestService {
    Call<PreDisplayInfo> preDisplay(Map<String, Object> params, String scene, String clientRouterParam);

    Call<CashierRouterInfo> predispatcher(String tradeNo, String payToken, String clientRouterParam, String extraData,
                                          String extraStatics, String cashierExtra, HashMap<String, String> extendTransmissionParams);
}
