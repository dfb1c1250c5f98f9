/*
 * Builds the Retrofit for AB test requests with a fixed base URL and a Gson converter. The call
 * factory is chosen in this order: the nvnetwork factory when the Horn config enables Shark, then
 * the caller's factory, then one lazily created URL-connection factory shared by all builds.
 */
package com.sankuai.meituan.abtestv2;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.abtestv2.utils.ABTestHornConfigHelper;
import com.sankuai.meituan.abtestv2.utils.ABTestLog;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

class ABTestRetrofitFactory {
    /**
     * The parameter of createRetrofit shadows this field, so the code reaches it through the class
     * name. It is created once under the class lock and reused by every later build that is given
     * no factory.
     */
    public static volatile UrlConnectionCallFactory callFactory;

    public ABTestRetrofitFactory() {
    }

    public static Retrofit createRetrofit(RawCall.Factory callFactory) throws NullPointerException {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("http://apimobile.example/abtest/");
        ABTestLog.log("ABTestRetrofitFactory", "ABTestRetrofitFactory - getFactory: isEnableShark - " + ABTestHornConfigHelper.enableShark);
        // When the Shark flag is on, it replaces even a non-null factory passed in by the caller.
        if (ABTestHornConfigHelper.enableShark) {
            callFactory = RetrofitCallFactorySingleton.c("nvnetwork");
        } else if (callFactory == null) {
            if (ABTestRetrofitFactory.callFactory == null) {
                synchronized (ABTestRetrofitFactory.class) {
                    if (ABTestRetrofitFactory.callFactory == null) {
                        ABTestRetrofitFactory.callFactory = UrlConnectionCallFactory.a();
                    }
                }
            }
            callFactory = ABTestRetrofitFactory.callFactory;
        }
        return builder.callFactory(callFactory).addConverterFactory(GsonConverterFactory.create()).build();
    }
}
