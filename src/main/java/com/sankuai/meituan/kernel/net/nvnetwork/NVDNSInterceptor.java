/*
 * Passes the request URL to DpMonitorUtil.monitorDns before the chain proceeds, leaving the
 * request unchanged.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

import rx.Observable;

public class NVDNSInterceptor implements RxInterceptor {

    @Override
    public final Observable<Response> intercept(final RxChain chain) {
        Request request = chain.request();

        DpMonitorUtil.monitorDns(request.url());

        return chain.proceed(request);
    }
}
