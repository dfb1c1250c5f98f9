// Stands in for the network SDK's Rx request service contract: one request in, an Observable of its response out.
package com.dianping.nvnetwork.http;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.Observable;

public interface RxHttpService {
    Observable<Response> exec(Request request);
}
