/*
 * Hands each request to one of two external NVCandyInterceptor implementations, chosen per call by
 * the risk-component switches in TunnelConfig and StorageUtil. A synchronous exception from the
 * delegate is turned into a failed Response instead of being thrown.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.StorageUtil;

import rx.Observable;

public class NVCandyInterceptor implements RxInterceptor {

    public final Context context;

    public NVCandyInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Process-wide holders: each delegate is created once and shared by every instance of this
     * class.
     */
    public static class CandyInterceptorHolder {
        public static volatile com.meituan.android.risk.mtretrofit.interceptors.NVCandyInterceptor riskInterceptor;

        public static volatile com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor mtguardInterceptor;

    }

    @Override
    public final Observable<Response> intercept(final RxChain chain) {
        // A missing common config counts as enabled. Both this flag and the stored switch must be
        // on to use the risk delegate; otherwise the mtguard delegate is used.
        boolean enableRisk = TunnelConfig.commonConfig == null || TunnelConfig.commonConfig.enableRiskComponent;
        RxInterceptor candyInterceptor;
        if (enableRisk && StorageUtil.isRiskComponentEnabled(context)) {
            final Context hold = context;
            // Double-checked locking on volatile fields, so only one delegate of each kind is
            // built. It keeps the Context of whichever instance created it first.
            if (CandyInterceptorHolder.riskInterceptor == null) {
                synchronized (CandyInterceptorHolder.class) {
                    if (CandyInterceptorHolder.riskInterceptor == null) {
                        CandyInterceptorHolder.riskInterceptor = new com.meituan.android.risk.mtretrofit.interceptors.NVCandyInterceptor(hold);
                    }
                }
            }
            candyInterceptor = CandyInterceptorHolder.riskInterceptor;
        } else {
            final Context hold = context;
            if (CandyInterceptorHolder.mtguardInterceptor == null) {
                synchronized (CandyInterceptorHolder.class) {
                    if (CandyInterceptorHolder.mtguardInterceptor == null) {
                        CandyInterceptorHolder.mtguardInterceptor = new com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor(hold);
                    }
                }
            }
            candyInterceptor = CandyInterceptorHolder.mtguardInterceptor;
        }
        try {
            return candyInterceptor.intercept(chain);
        } catch (Exception e) {
            Response.Builder res = new Response.Builder();
            res.statusCode = -1;
            res.error = e;
            return Observable.just(new Response(res));
        }
    }
}
