/*
 * Intercepts OkHttp calls and retries failed ones through a fallback core. A successful first
 * response is returned at once. Otherwise an error code comes from the response status, from the
 * IOException via ExceptionCodeUtil, or is -598 when neither exists. The constructor picks exactly
 * one core by builder.selfRequest: the chain core retries on the same chain, and the client core
 * is given no chain. If the core returns null, the original response is returned or its exception
 * is rethrown. Otherwise the original body is closed and the new response is returned.
 */
package com.meituan.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.util.ExceptionCodeUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PhoenixOkHttp3Interceptor implements Interceptor {

  public OkHttp3ClientPhoenixCore clientCore;
  public OkHttp3ChainPhoenixCore chainCore;

  public PhoenixOkHttp3Interceptor(@NonNull Context context, @NonNull PhoenixBuilder builder) {
    if (builder.selfRequest) {
      clientCore = new OkHttp3ClientPhoenixCore(context, builder);
    } else {
      chainCore = new OkHttp3ChainPhoenixCore(context, builder);
    }
  }

  @Override
  public final Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response = null;
    IOException exception = null;
    try {
      response = chain.proceed(request);
    } catch (IOException e) {
      exception = e;
    }
    if (response != null && response.isSuccessful()) {
      return response;
    }
    int errorCode;
    if (response != null) {
      errorCode = response.code();
    } else if (exception != null) {
      errorCode = ExceptionCodeUtil.getErrorCode(exception);
    } else {
      errorCode = -598;
    }

    // The chain core proceeds on this chain again, which OkHttp refuses while the original
    // response is open, so its body is read into memory and its connection released first.
    if (chainCore != null && response != null && response.body() != null) {
      ResponseBody body = response.body();
      response = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
    }
    Response newResponse = (Response) (chainCore != null ?
            chainCore.requestWithFallback(request.url()
                .toString(), errorCode, request, chain)
            : (clientCore != null ?
                clientCore.requestWithFallback(request.url()
                    .toString(), errorCode, request, null) : null));
    if (newResponse == null) {
      if (exception != null) {
        throw exception;
      }
      return response;
    }
    // Closing is skipped when the core hands back the original object, so the body of the returned
    // response stays readable.
    if (response != null && newResponse != response && response.body() != null) {
      response.body().close();
    }
    return newResponse;
  }
}
