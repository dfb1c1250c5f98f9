/*
 * Abstract factory whose two inherited builder entry points both return a NetRequestBuilder bound
 * to this factory. Subclasses supply createRequest, which takes the URL, callback, executor,
 * priority, protocol flags, connection type, direct-IP flag and buffer size.
 */
package net.gardanex;

import java.util.concurrent.Executor;

import org.chromium.meituan.net.x;

/**
 * The request factory.
 */
public abstract class RequestFactory extends org.chromium.meituan.net.h {

    public abstract NetRequest createRequest(
        final String url,
        final x.b_2 cb,
        final Executor executor,
        final int priority,
        final boolean http2,
        final boolean quic,
        final int connType,
        final boolean allowDirectIP,
        final int bufSize);

    @Override
    public x.a_2 a(
        final String url,
        final x.b_2 cb,
        final Executor executor) {
        // Not final, unlike the other entry point, so a subclass may return a different builder
        // from this path only.
        return new NetRequestBuilder(url, cb, executor, this);
    }

    @Override
    public final org.chromium.meituan.net.i.a_2 b_5(
        final String url,
        final x.b_2 cb,
        final Executor executor) {
        return new NetRequestBuilder(url, cb, executor, this);
    }
}
