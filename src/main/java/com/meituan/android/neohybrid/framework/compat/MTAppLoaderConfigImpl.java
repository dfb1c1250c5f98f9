/*
 * Gives the SDK's network layer its host, interceptor chain and call factory, all taken from
 * host-app singletons and config providers.
 */
package com.meituan.android.neohybrid.framework.compat;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.android.neohybrid.neo.http.interceptor.NeoEncryptInterceptor;
import com.meituan.android.neohybrid.neo.http.interceptor.NeoFormInterceptor;
import com.meituan.android.neohybrid.neo.http.interceptor.NeoRequestInterceptor;
import com.meituan.android.neohybrid.protocol.app.AppLoaderConfig;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.net.interceptor.CommonQueryParamsInterceptor;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;

class MTAppLoaderConfigImpl implements AppLoaderConfig {
    public MTAppLoaderConfigImpl() {
    }

    @Override
    public final String getHost() {
        return PayBaseConfig.getProvider().getHost();
    }

    @Override
    public final List<Interceptor> getNetworkInterceptor() {
        ArrayList interceptors = new ArrayList();
        // The two host interceptors come first, followed by the three SDK interceptors in the
        // order request, form, encrypt.
        interceptors.add(new MtRetrofitInterceptor(PayBaseConfig.getProvider().getAppKey()));
        interceptors.add(new CommonQueryParamsInterceptor());
        try {
            // These are created by reflection; if one fails, the rest are skipped, the stack trace
            // is printed, and the list is returned with what was added so far.
            interceptors.add(NeoRequestInterceptor.class.newInstance());
            interceptors.add(NeoFormInterceptor.class.newInstance());
            interceptors.add(NeoEncryptInterceptor.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interceptors;
    }

    @Override
    public final RawCall.Factory getCallFactory() {
        // Uses the shared call factory registered under a fixed key.
        return RetrofitCallFactorySingleton.getInstance("oknv");
    }
}
