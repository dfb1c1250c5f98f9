/*
 * In debug mode, as reported by NetAnalyseInfoSingleton.isDebug2, this interceptor rebuilds each
 * request with its current URL after holding the DevOnekeySwitchTestEnv class lock. Outside debug
 * mode, requests pass through untouched.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;

import rx.Observable;

public class NVDevmodeHttpInterceptor implements RxInterceptor {

    public NVDevmodeHttpInterceptor() {
        NetAnalyseInfoSingleton.isDebug2();
    }

    @Override
    public final Observable<Response> intercept(final RxChain chain) {
        Request request = chain.request();
        if (NetAnalyseInfoSingleton.isDebug2()) {
            String newUrl = request.url();
            // only synchronizes with DevOnekeySwitchTestEnv; the URL stays unchanged
            synchronized (DevOnekeySwitchTestEnv.class) {
            }
            // A request is rebuilt only for a non-empty URL; a null or empty one leaves the
            // request as it was.
            if (!TextUtils.isEmpty(newUrl)) {
                Request.Builder builder = request.newBuilder();
                builder.url(newUrl);
                request = builder.build();
            }
        }
        return chain.proceed(request);
    }

}
