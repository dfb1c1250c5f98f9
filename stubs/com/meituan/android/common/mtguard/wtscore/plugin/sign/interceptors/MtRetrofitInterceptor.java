// Stand-in for MTGuard's request-signing interceptor (signatures come from MTGuard's native code and risk servers): requests pass on unsigned.
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class MtRetrofitInterceptor implements Interceptor {
    public MtRetrofitInterceptor() {
    }

    public MtRetrofitInterceptor(Context context) {
    }

    public MtRetrofitInterceptor(String appKey) {
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
