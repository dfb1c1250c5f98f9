/*
 * Appends uuid and an empty userid query parameter to every request URL, then forwards the rebuilt
 * request down the chain.
 */
package com.meituan.android.mtc.network.interceptor;

import com.meituan.android.mtc.utils.MTCBaseConfigUtils;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class MTCUtmInterceptor implements Interceptor {
  /**
   * Intercepts the http protocol communcation
   *
   * @param chain interceptor chain
   * @return response
   */
  @Override
  public final RawResponse intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl.Builder builder = HttpUrl.parse(request.url()).newBuilder();
    // getUuid never returns null, so the parameter is present even when no id is available, with
    // an empty value.
    builder.addQueryParameter("uuid", MTCBaseConfigUtils.getUuid());
    builder.addQueryParameter("userid", "");
    request = request.newBuilder()
      .url(builder.build().toString())
      .build();

    return chain.proceed(request);
  }
}
