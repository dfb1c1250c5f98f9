/*
 * Plugs the fallback core into an OkHttp interceptor chain. A retry copies the request, swaps only
 * its host and sends it down the caller's chain. A response is reduced to its success flag and
 * status code.
 */
package com.meituan.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.base.AbsPhoenixCore;
import com.meituan.phoenix.data.ResponseRecord;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp3ChainPhoenixCore extends AbsPhoenixCore {

  public OkHttp3ChainPhoenixCore(Context context, @NonNull PhoenixBuilder builder) {
    super(context, builder);
  }

  @Override
  public final Object execute3(Object request, String host, Object chain) throws IOException {
    Request requestNew = (Request) request;

    // Only the host changes, so the scheme, port, path and query of the original URL are kept.
    HttpUrl newUrl = requestNew.url().newBuilder().host(host).build();

    // The casts expect an OkHttp Request and an Interceptor.Chain and throw ClassCastException
    // otherwise. Proceeding on the same chain runs the later interceptors again for the retry.
    return ((Interceptor.Chain) chain).proceed(requestNew.newBuilder().url(newUrl).build());
  }

  @Override
  public final ResponseRecord parseRecord(@NonNull Object response) {
    Response resp = (Response) response;
    ResponseRecord responseRecord = new ResponseRecord();
    responseRecord.success = resp.isSuccessful();
    responseRecord.code = resp.code();
    return responseRecord;
  }
}
