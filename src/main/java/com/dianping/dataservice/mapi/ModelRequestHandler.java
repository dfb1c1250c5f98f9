/*
 * Handler base for a single model. On finish it checks that the response decodes through the
 * request's decoder, then calls notifySuccess. If decoding throws, it prints the exception, builds
 * an error response from the status code and calls notifyFailure. A failed request calls
 * notifyFailure directly.
 */
package com.dianping.dataservice.mapi;

import android.os.SystemClock;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.FullRequestHandlerWrapper;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.mapi.impl.BasicMApiResponse;
import com.dianping.util.UriUtils;

import java.util.Random;

public abstract class ModelRequestHandler<MODEL> extends FullRequestHandlerWrapper {
    /**
     * Seeded from the boot-relative clock; samples decode calls.
     */
    public static final Random random = new Random(SystemClock.elapsedRealtimeNanos());


    /**
     * 表示请求成功
     */
    public abstract void notifySuccess();

    /**
     * 表示请求失败
     */
    public abstract void notifyFailure();


    /**
     * The result must be a single DPObject and the request's decoder non-null; decode then
     * produces the model. Otherwise an exception names the unmet condition.
     */
    public final MODEL decodeModel(MApiRequest request, MApiResponse response) throws Exception {
        SystemClock.elapsedRealtimeNanos();
        final Object result = response.result();
        if (result instanceof DPObject) {
            if (request.decoder() != null) {
                MODEL dpObject = (MODEL) ((DPObject) result).decode(request.decoder());
                // nextInt(100) values 0 to 5 pass, so each path samples about 6 in 100 calls to
                // read the clock and normalize the URL.
                if (ModelRequestHandler.random.nextInt(100) <= 5) {
                    SystemClock.elapsedRealtimeNanos();
                    UriUtils.normalizePath(request.url());
                }
                return dpObject;
            } else {
                if (ModelRequestHandler.random.nextInt(100) <= 5) {
                    SystemClock.elapsedRealtimeNanos();
                    UriUtils.normalizePath(request.url());
                }
                throw new Exception("request decoder is null, can not decode to module.");
            }
        } else {
            if (ModelRequestHandler.random.nextInt(100) <= 5) {
                SystemClock.elapsedRealtimeNanos();
                UriUtils.normalizePath(request.url());
            }
            throw new Exception("decode to model require response result is DPObject.");
        }
    }

    @Override
    public final void onRequestFailed(Request request, Response resp) {
        // Non-mapi request or response types throw ClassCastException before notifyFailure is
        // reached.
        MApiRequest request1 = (MApiRequest) request;
        ((MApiResponse) resp).message();
        notifyFailure();
    }

    @Override
    public final void onRequestFinish(Request request, Response resp) {
        MApiRequest mApiRequest = (MApiRequest) request;
        MApiResponse mApiResponse = (MApiResponse) resp;
        try {
            decodeModel(mApiRequest, mApiResponse);
        } catch (Exception e) {
            e.printStackTrace();
            BasicMApiResponse.createErrorResponse(mApiResponse.statusCode(), e);
            notifyFailure();
            return;
        }
        notifySuccess();
    }
}
