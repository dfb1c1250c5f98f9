// Stands in for Shark's failover service: tries the tunnel first and falls back to plain HTTP when the tunnel fails.
package com.dianping.nvnetwork.failover;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.RxHttpService;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.tunnel2.RxForkTunnelService;

import rx.Observable;

public class RxFailoverHttpService implements RxHttpService {
    public final RxDefaultHttpService httpService;
    public final RxForkTunnelService tunnelService;

    public RxFailoverHttpService(RxDefaultHttpService httpService, RxForkTunnelService tunnelService) {
        this.httpService = httpService;
        this.tunnelService = tunnelService;
    }

    @Override
    public Observable<Response> exec(final Request request) {
        if (tunnelService == null) {
            return httpService.exec(request);
        }
        return tunnelService.exec(request).onErrorResumeNext(httpService.exec(request));
    }
}
