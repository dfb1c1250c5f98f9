// Stands in for the network SDK's HTTP service: runs each request over the served okhttp3 client; its upload-progress event is posted on RxBus.
package com.dianping.nvnetwork.http.impl;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.RxHttpService;

import rx.Observable;

public class RxDefaultHttpService implements RxHttpService {
    @Override
    public Observable<Response> exec(final Request request) {
        return Observable.defer(() -> Observable.just(NVDefaultNetworkService.http(request)));
    }

    public static class Progress {
        public final String reqId;
        public final int total;
        public final int current;

        public Progress(String reqId, int total, int current) {
            this.reqId = reqId;
            this.total = total;
            this.current = current;
        }
    }
}
