/*
 * Holds one lazily built Retrofit client for the OneId base URL and forwards post and put requests
 * to the generated ReportApiRetrofitService. The optional call factory from setCallFactory is read
 * only while the instance is constructed, so it must be set before the first getInstance call.
 * release clears both, so the next getInstance builds a fresh client.
 */
package com.meituan.android.common.unionid.oneid.network;

import com.meituan.android.common.unionid.oneid.OneIdConstants;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;

/**
 * retrofit单例
 */
public class SharkApiRetrofit {

    /**
     * Volatile so the unlocked first null check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile SharkApiRetrofit sInstance;

    private Retrofit retrofit;

    public ReportApiRetrofitService service;

    private static RawCall.Factory externalFactory;


    private SharkApiRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(OneIdConstants.ONE_ID_BASE_URL);
        // Read only here, so a later setCallFactory has no effect on an already created instance.
        if (externalFactory != null) {
            builder.callFactory(externalFactory);
        } else {
            builder.callFactory("defaultnvnetwork");
        }
        retrofit = builder.build();

        service = retrofit.create(ReportApiRetrofitService.class);
    }

    /**
     * 返回retrofit单例
     */
    public static SharkApiRetrofit getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building a client.
        if (sInstance == null) {
            synchronized (NewStatisticsApiRetrofit.class) {
                if (sInstance == null) {
                    sInstance = new SharkApiRetrofit();
                }
            }
        }
        return sInstance;
    }

    public static void release() {
        // With both cleared, the next getInstance rebuilds the client with the default named
        // factory unless setCallFactory is called again first.
        externalFactory = null;
        sInstance = null;
    }

    public static void setCallFactory(RawCall.Factory callFactory) {
        externalFactory = callFactory;
    }

    public Call<ResponseBody> postData(@Url String url, @Body RequestBody body, String macGet,
                                       String nonceGet, String idGet, String tsGet) {
        // The returned call is not yet executed; the caller must execute or enqueue it.
        return service.postData(url, body, macGet, nonceGet, idGet, tsGet);

    }

    public Call<ResponseBody> postIp(@Url String url, @Body RequestBody body) {
        return service.postIp(url, body);
    }

    public Call<ResponseBody> putData(@Url String url, @Body RequestBody body, String macGet,
                                      String nonceGet, String idGet, String tsGet, Map<String,String> mapData) {
        return service.putData(url, body, macGet, nonceGet, idGet, tsGet, mapData);
    }

}
