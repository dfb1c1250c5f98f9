/*
 * Handler base that checks whether a finished mapi response decodes into an array of models and
 * reports the outcome through the two abstract callbacks. onRequestFinish runs decodeModelArray.
 * If it throws, the exception is printed, an error response is built from the status code, and
 * notifyFailure is called; otherwise notifySuccess is called. A failed request goes straight to
 * notifyFailure.
 */
package com.dianping.dataservice.mapi;

import android.os.Parcelable;
import android.os.SystemClock;

import com.dianping.archive.DPObject;
import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.FullRequestHandlerWrapper;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.mapi.impl.BasicMApiResponse;
import com.dianping.util.UriUtils;

import java.util.Random;

public abstract class ModelArrayRequestHandler<MODEL> extends FullRequestHandlerWrapper {
    /**
     * Shared generator seeded from the boot-relative clock, used to sample decode calls.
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
     * Requires a DPObject array as the result and a decoder on the request. The factory allocates
     * the typed array and each element is decoded into its slot, so a two-element result yields a
     * two-element array. Otherwise it throws, naming the unmet condition.
     */
    public final MODEL[] decodeModelArray(MApiRequest request, MApiResponse response) throws Exception {
        SystemClock.elapsedRealtimeNanos();
        final Object result = response.result();
        if (result instanceof DPObject[]) {
            DecodingFactory factory = request.decoder();
            if (factory != null) {
                DPObject[] objects = (DPObject[]) result;
                Parcelable.Creator<DPObject> creator = DPObject.CREATOR;
                Object[] models = factory.createArray(objects.length);
                for (int i = 0; i < objects.length; i++) {
                    models[i] = objects[i].decode(factory);
                }
                // nextInt(100) returns 0 to 99, so values 0 through 5 take this branch: on each
                // path, about 6 in 100 calls also read the clock and normalize the request URL.
                if (random.nextInt(100) <= 5) {
                    SystemClock.elapsedRealtimeNanos();
                    UriUtils.normalizePath(request.url());
                }
                return (MODEL[]) models;
            }
            if (random.nextInt(100) <= 5) {
                SystemClock.elapsedRealtimeNanos();
                UriUtils.normalizePath(request.url());
            }
            throw new Exception("request decoder is null, can not decode to module.");
        }
        if (random.nextInt(100) <= 5) {
            SystemClock.elapsedRealtimeNanos();
            UriUtils.normalizePath(request.url());
        }
        throw new Exception("decode to model require response result is DPObject.");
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
            decodeModelArray(mApiRequest, mApiResponse);
        } catch (Exception e) {
            e.printStackTrace();
            BasicMApiResponse.createErrorResponse(mApiResponse.statusCode(), e);
            notifyFailure();
            return;
        }
        notifySuccess();
    }
}
