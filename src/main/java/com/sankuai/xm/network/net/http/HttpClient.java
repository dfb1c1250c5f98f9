/*
 * A concrete NetClient whose calls are HttpCall objects bound to this client and the given
 * request. init only writes an error-level log line.
 */
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.NetLogUtil;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;

public class HttpClient extends NetClient {

    @Override
    public final NetCall newCall(NetRequest request) {
        HttpCall call = new HttpCall(this, request);
        return call;
    }

    public final void init(){
        NetLogUtil.error("HttpClient::init");
    }


}
