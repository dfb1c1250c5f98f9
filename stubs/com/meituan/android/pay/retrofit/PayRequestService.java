// Stands in for the pay SDK's pay-server request interface; requests go through PayRetrofit's stand-in (no pay server here).
package com.meituan.android.pay.retrofit;

import com.meituan.android.pay.model.CFCAModel.IdentifySignatureResult;
import com.meituan.android.pay.model.CFCAModel.RealNameInfo;
import com.meituan.android.pay.model.CFCAModel.ServerSignatureResult;
import com.meituan.android.pay.model.bean.BankInfo;
import com.sankuai.meituan.retrofit2.Call;

import java.util.Map;

/**
 * Declares the request methods as plain signatures without annotations, each returning a Call
 * typed by the expected answer.
 */
public interface PayRequestService {
    Call<Object> yztcertdownloadresultnotify(String notifyStatus, String serialNum, String token);

    Call<ServerSignatureResult> gettraninfosignature(String analyseTag, String payToken, String certNum);

    Call<RealNameInfo> queryRealNameInfo(String scene);

    Call<IdentifySignatureResult> getidentityinfosignature(String serverRandom);

    Call<BankInfo> startHelloPayRequest(String url, Map<String, String> commonParams, Map<String, String> params,
                                        String fingerprintParams, String source, String appInfo);

    Call<BankInfo> startMTPayRequest(String url, Map<String, String> commonParams, Map<String, String> params,
                                     String fingerprintVersion, String extraParams, String source, String appInfo);
}
