// Stands in for Cronet's request builder: keeps the URL, callback and executor for the factory that made it.
package net.gardanex;

import java.util.concurrent.Executor;

import org.chromium.meituan.net.x;

public class NetRequestBuilder extends org.chromium.meituan.net.i.a_2 {
    public final String url;
    public final x.b_2 callback;
    public final Executor executor;
    public final RequestFactory factory;

    public NetRequestBuilder(String url, x.b_2 callback, Executor executor, RequestFactory factory) {
        this.url = url;
        this.callback = callback;
        this.executor = executor;
        this.factory = factory;
    }
}
