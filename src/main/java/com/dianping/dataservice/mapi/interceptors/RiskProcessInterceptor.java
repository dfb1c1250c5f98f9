/*
 * Runs the risk component's interceptor on each request while MapiConfig reports risk as
 * available, and proceeds directly otherwise. The chain is wrapped so the interceptor can count
 * how often the risk code proceeded it. If the risk code throws before proceeding, the error is
 * logged and the request continues unchanged; if it throws after proceeding, the error is
 * rethrown.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.mapi.utils.LogUtils;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.risk.mapi.interceptors.RiskMapiCommonParamsInterceptor;

import rx.Observable;

class RiskProcessInterceptor implements RxInterceptor {

    public final RiskMapiCommonParamsInterceptor riskInterceptor;

    public RiskProcessInterceptor(Context context) {
        riskInterceptor = new RiskMapiCommonParamsInterceptor(context);
    }

    @Override
    public final Observable<Response> intercept(RxChain chain) {
        if (!MapiConfig.getInstance().isRiskAvailable()) {
            return chain.proceed(chain.request());
        }

        // The wrapper lets the catch below tell whether the request already went downstream.
        CountableRxChain countableRxChain = new CountableRxChain(chain);
        try {
            return this.riskInterceptor.intercept(countableRxChain);
        } catch (Throwable t) {
            // once the chain has been proceeded, the error cannot be recovered by proceeding again
            if (countableRxChain.proceedCount > 0) {
                // A count above zero means the risk code already passed the request on, so
                // proceeding again would send it down a second time.
                throw t;
            }
            LogUtils.logError("risk.handle.error", "[RISK] Risk component error.", t);
            // Ignore error and go on process chain.
            return chain.proceed(chain.request());
        }
    }

    /**
     * Forwards both calls to upstream; only proceed increments proceedCount.
     */
    public static final class CountableRxChain implements RxChain {
        public RxChain upstream;
        public int proceedCount = 0;

        public CountableRxChain(RxChain upstream) {
            this.upstream = upstream;
        }

        @Override
        public final Observable<Response> proceed(Request request) {
            // The count rises before delegating, so a proceed that throws still counts.
            proceedCount++;
            return this.upstream.proceed(request);
        }

        @Override
        public final Request request() {
            return this.upstream.request();
        }
    }
}
