/*
 * Builds the one Retrofit instance used for the recognizer's requests, lazily and under
 * double-checked locking. Base URL and context are read from PayBaseConfig's provider on first
 * use. Interceptors are added in this order: URL replacement, common query params, common form
 * params, then encryption. Calls run through IdCardCallFactory, which forwards each request to a
 * PayBaseCallFactory created with 60 and the provider's context.
 */
package com.meituan.android.identifycardrecognizer.request;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.encrypt.EncryptConverterFactory;
import com.meituan.android.paybase.encrypt.EncryptInterceptor;
import com.meituan.android.paybase.net.PayBaseCallFactory;
import com.meituan.android.paybase.net.interceptor.CommonFormParamsInterceptor;
import com.meituan.android.paybase.net.interceptor.CommonQueryParamsInterceptor;
import com.meituan.android.paybase.net.interceptor.UrlReplaceInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class IdCardRetrofitFactory {

    public static volatile Retrofit retrofit = null;

    public static Retrofit getInstance() {
        if (retrofit == null) {
            synchronized (IdCardRetrofitFactory.class) {
                if (retrofit == null) {
                    // The provider must be configured before the first call, because base URL and
                    // context are read only once. The uuid is passed as a lambda, so the
                    // encryption interceptor asks the provider each time it calls it rather than
                    // holding a fixed value.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(PayBaseConfig.getProvider().getBaseUrl())
                            .callFactory(IdCardCallFactory.getInstance())
                            .addConverterFactory(new EncryptConverterFactory(PayBaseConfig.getProvider().getContext()))
                            .addInterceptor(new UrlReplaceInterceptor())
                            .addInterceptor(new CommonQueryParamsInterceptor())
                            .addInterceptor(new CommonFormParamsInterceptor())
                            .addInterceptor(new EncryptInterceptor(PayBaseConfig.getProvider().getContext(), () -> PayBaseConfig.getProvider().getUuid()))
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Holds one shared delegate factory, so the Retrofit builder gets a RawCall.Factory that is
     * created only when the Retrofit is first built.
     */
    public static class IdCardCallFactory implements RawCall.Factory {

        public static volatile IdCardCallFactory instance = null;

        public RawCall.Factory callFactory;

        public IdCardCallFactory() {
            // Needs PayBaseConfig's provider already set; the delegate is built once per instance.
            callFactory = PayBaseCallFactory.create(60, PayBaseConfig.getProvider().getContext());
        }

        /**
         * Private, so only the outer Retrofit build reaches it; it uses the same double-checked
         * locking as the Retrofit field.
         */
        private static IdCardCallFactory getInstance() {
            if (instance == null) {
                synchronized (IdCardCallFactory.class) {
                    if (instance == null) {
                        instance = new IdCardCallFactory();
                    }
                }
            }
            return instance;
        }

        @Override
        public RawCall get(Request request) {
            // Forwards every request unchanged to the delegate.
            return callFactory.get(request);
        }

    }

}
