// Stands in for the mapi SDK's protocol step of the interceptor chain: requests pass on as built
// (their bodies are already mapi-encoded by the request classes); decoding happens in MAPIConverter.
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.impl.ResponseUnauthorizedListener;
import com.dianping.dataservice.mapi.impl.UpdateNewTokenListener;
import com.dianping.monitor.NetworkInfoHelper;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

public class MapiProtocolInterceptor implements RxInterceptor {
    public final NetworkInfoHelper networkInfoHelper;
    public final UpdateNewTokenListener tokenListener;
    public final ResponseUnauthorizedListener unauthorizedListener;

    public MapiProtocolInterceptor(NetworkInfoHelper helper, UpdateNewTokenListener tokenListener,
                                   ResponseUnauthorizedListener unauthorizedListener) {
        this.networkInfoHelper = helper;
        this.tokenListener = tokenListener;
        this.unauthorizedListener = unauthorizedListener;
    }

    @Override
    public Observable<Response> intercept(RxChain chain) {
        return chain.proceed(chain.request());
    }
}
