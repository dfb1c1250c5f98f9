// Stands in for the network kernel's Apache HttpClient adapter: requests go through a plain system client.
package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class RetrofitApacheClient extends CloseableHttpClient {
    public final RawCall.Factory callFactory;
    private final CloseableHttpClient client = HttpClients.createSystem();

    public RetrofitApacheClient(RawCall.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return client.execute(target, request, context);
    }

    @Override
    public void close() throws IOException {
        client.close();
    }

    @Override
    public HttpParams getParams() {
        return client.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return client.getConnectionManager();
    }
}
