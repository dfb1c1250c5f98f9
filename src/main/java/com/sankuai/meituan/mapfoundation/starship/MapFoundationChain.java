/*
 * Lets a module-level interceptor continue the underlying client's interceptor chain. proceed
 * rebuilds the current Request from the IRequest it is given and forwards it upstream. It keeps
 * the resulting RawResponse in a field that MapFoundationInterceptor reads afterwards.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class MapFoundationChain implements Interceptor.Chain {
    public Request request;
    public RawResponse rawResponse;
    public com.sankuai.meituan.retrofit2.Interceptor.Chain upstreamChain;
    public IRequest starRequest;

    public MapFoundationChain(Request request, com.sankuai.meituan.retrofit2.Interceptor.Chain upstreamChain) {
        this.request = request;
        this.upstreamChain = upstreamChain;
        starRequest = new MapFoundationRequest(request);
    }


    @Override
    public final IResponse proceed(IRequest newRequest) throws IOException {
        // Headers in newRequest replace same-named headers, and headers it lacks stay as they
        // were.
        Request.Builder requestBuilder = request.newBuilder();
        for (String key : newRequest.getHeaders().keySet()) {
            requestBuilder.removeHeader(key);
            requestBuilder.addHeader(key, newRequest.getHeaders().get(key));
        }

        Uri.Builder builder = Uri.parse(request.url()).buildUpon();
        // The query is rebuilt only from newRequest's params, so a parameter dropped from that map
        // disappears; for example ?a=1&b=2 with params {a=3} becomes ?a=3.
        builder.clearQuery();
        for (String key : newRequest.getParams().keySet()) {
            builder.appendQueryParameter(key, newRequest.getParams().get(key));
        }
        requestBuilder.url(builder.toString());
        if (newRequest.body() != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                newRequest.body().writeTo(baos);
                requestBuilder.body(RequestBodyBuilder.d(baos.toByteArray(), newRequest.body().contentType()));
                baos.close();
            } catch (IOException e) {
                // If writing the body fails, the exception is only printed and the previous body
                // is kept.
                e.printStackTrace();
            }

        }
        request = requestBuilder.build();
        rawResponse = upstreamChain.proceed(request);
        return new MapFoundationResponse(rawResponse);
    }

    @Override
    public final IRequest request() {
        // Returns the snapshot made in the constructor, which proceed does not refresh.
        return starRequest;
    }

}
