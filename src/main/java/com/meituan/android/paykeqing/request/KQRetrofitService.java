/*
 * Describes one JSON POST and receives its outcome. Builder validates the URL, sends the request
 * through the shared Retrofit and registers the service itself as the Retrofit callback.
 * Successful bodies are decoded into the type argument the caller's callback class declares for
 * KQRequestCallback. The server Date header goes into ResponseExtras. The callback is held weakly,
 * so after it is collected, results go to a no-op. Every completion on Retrofit's side ends with
 * onRequestFinal after the success or failure report.
 */
package com.meituan.android.paykeqing.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.serialize.GsonProvider;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KQRetrofitService implements Callback<ResponseBody> {

    /**
     * The default request code when the caller sets none; it is echoed back in every callback
     * call.
     */
    public int requestCode = 703710;

    /**
     * A weak reference, so a pending request does not keep the receiver of its results alive.
     */
    public WeakReference<KQRequestCallback> callbackRef;

    /**
     * 请求路径前缀
     */
    public String baseUrl;

    /**
     * 路径
     */
    public String path;

    /**
     * 请求序列化参数
     */
    public Map<String, String> params;

    /**
     * 请求头部
     */
    public HashMap headers;

    @NonNull
    public final KQRequestCallback getCallback() {
        KQRequestCallback callback = null;
        callback = callbackRef != null ? (KQRequestCallback)callbackRef.get() : null;
        return callback != null ? callback: new KQRequestCallback() {
            @Override
            public void onRequestSuccess(int requestCode, Object data, ResponseExtras extras) {

            }

            @Override
            public void onRequestFail(int requestCode, Exception e) {

            }

            @Override
            public void onRequestFinal(int requestCode) {

            }
        };
    }

    /**
     * An IOException yields null, which then appears as the text "null" in error messages.
     */
    private static String bodyString(ResponseBody body) {
        try {
            return body.string();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * The cause is wrapped first, but an error body replaces that wrapper with one carrying only
     * the body text, and the original throwable is dropped. If onRequestFail throws, it is called
     * once more with that exception; a second throw propagates.
     */
    public final void handleFailure(Response<ResponseBody> response, Throwable e) {
        KQRequestCallback callback = getCallback();
        Throwable t = new IllegalStateException(e);
        if (response != null && response.errorBody() != null) {
            t = new IllegalStateException("responseErrorBody:" + bodyString(response.errorBody()));
        }

        try {
            callback.onRequestFail(requestCode, (Exception)t);
        } catch (Exception ex) {
            callback.onRequestFail(requestCode, ex);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        handleFailure(null, t);
        getCallback().onRequestFinal(requestCode);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Reaching success requires both this check and a decodable, non-empty body; everything
        // else is reported through onRequestFail.
        if (response.isSuccessful()) {
            KQRequestCallback callback = getCallback();
            if (response.body() == null) {
                if (response.errorBody() != null) {
                    callback.onRequestFail(requestCode, new IllegalStateException("responseErrorBody: " + bodyString(response.errorBody())));
                } else {
                    callback.onRequestFail(requestCode, new IllegalStateException("responseBody is null"));
                }
            } else {
                String responseBodyStr = bodyString(response.body());
                Object serializedResponse = null;
                if (!TextUtils.isEmpty(responseBodyStr)) {
                    Type responseType = null;
                    // Only interfaces the callback's own class declares are examined. An anonymous
                    // new KQRequestCallback<Foo>() yields Foo. A raw implementation, or one
                    // inherited from a superclass, yields no type and ends in the
                    // "serializedResponse is null" failure.
                    Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
                    if (genericInterfaces != null && genericInterfaces.length > 0) {
                        for (Type item: genericInterfaces) {
                            if (!(item instanceof ParameterizedType)) {
                                continue;
                            }
                            ParameterizedType pType = (ParameterizedType) item;
                            if (pType.getRawType() == KQRequestCallback.class) {
                                Type[] actualTypeArguments = pType.getActualTypeArguments();
                                if (actualTypeArguments.length > 0) {
                                    responseType = actualTypeArguments[0];
                                    break;
                                }
                            }
                        }
                    }

                    if (responseType != null) {
                        // A String type argument receives the raw body text without going through
                        // Gson.
                        if (responseType == String.class) {
                            serializedResponse = responseBodyStr;
                        } else {
                            try {
                                serializedResponse = GsonProvider.getGson().fromJson(responseBodyStr, responseType);
                            } catch (Exception e) {
                                // Gson errors are swallowed here and reported later only as
                                // "serializedResponse is null", not as the parse exception.
                                serializedResponse = null;
                            }
                        }
                    }
                }
                try {
                    if (serializedResponse != null) {
                        // 从响应头 Date 中取服务端时间
                        List<Header> headerList = response.headers();
                        ResponseExtras extras = new ResponseExtras();
                        if (!CollectionUtils.a(headerList)) {
                            for (Header header : headerList) {
                                if (TextUtils.equals(header.a, "Date")) {
                                    long serverDate = 0L;
                                    try {
                                        // The value is epoch milliseconds; unparsable text gives
                                        // 0. If several headers match, the last one wins.
                                        serverDate = Date.parse(header.b);
                                    } catch (Exception e) {
                                        serverDate = 0L;
                                    }
                                    extras.setServerDate(serverDate);
                                }
                            }
                        }
                        // An exception thrown by onRequestSuccess is caught below and turned into
                        // a "parse error" failure, so the same callback can see both calls.
                        callback.onRequestSuccess(requestCode, serializedResponse, extras);
                    } else {
                        callback.onRequestFail(requestCode, new IllegalStateException("serializedResponse is null"));
                    }
                } catch (Exception e) {
                    callback.onRequestFail(requestCode, new IllegalStateException("parse error"));
                }
            }
        } else {
            // Non-successful responses report the error body text through handleFailure.
            handleFailure(response, null);
        }
        getCallback().onRequestFinal(requestCode);
    }

    /**
     * Callers fill in the service's fields, then call build, which sends the request at once.
     */
    public static class Builder {

        public KQRetrofitService service = new KQRetrofitService();

        public final KQRetrofitService build() {
            KQRetrofitService service = this.service;
            String urlStr = null;
            // Example: an empty baseUrl with path "/sync" is valid and gets the default base
            // prefixed. A baseUrl starting with "ftp" is invalid, so nothing is sent and no
            // callback ever fires.
            boolean urlValid = (TextUtils.isEmpty(service.baseUrl)
                    || service.baseUrl.startsWith("http") || service.baseUrl.startsWith("https"))
                    && (TextUtils.isEmpty(service.path) || service.path.startsWith("/"));
            if (urlValid) {
                if (TextUtils.isEmpty(service.baseUrl)) {
                    service.baseUrl = "https://portal.example";
                }
                urlStr = service.baseUrl + service.path + "";
            }
            if (urlStr != null) {
                if (service.headers == null) {
                    // Headers default to an empty map, while params pass through as set, even when
                    // null.
                    service.headers = new HashMap();
                }
                // The service is its own Retrofit callback, which is why onResponse and onFailure
                // live on it.
                KQRetrofit.Inner.instance.retrofit.create(KQRequestService.class).postJson(urlStr, service.params, service.headers, null).enqueue(service);
            }
            return service;
        }
    }

}
