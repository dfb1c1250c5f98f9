// Stand-in for the retrofit2 fork's OkHttp3-or-Shark call factory: the Shark tunnel is the maker's, so every request goes to the okhttp3 client.
package com.sankuai.meituan.retrofit2.callfactory.ok3nv;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

public class Ok3NvCallFactory implements RawCall.Factory {
    public final OkHttp3CallFactory okHttp3CallFactory;
    public final NVNetworkService networkService;
    /** Whether the caller asked for the Shark tunnel; it is not reachable here, so it changes nothing. */
    public boolean c;

    public Ok3NvCallFactory(OkHttpClient client, NVNetworkService networkService) {
        this.okHttp3CallFactory = new OkHttp3CallFactory(client);
        this.networkService = networkService;
    }

    @Override
    public RawCall get(Request request) {
        return okHttp3CallFactory.get(request);
    }
}
