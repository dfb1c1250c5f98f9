/*
 * Wraps subclass logic so that a RequestException thrown by doIntercept is reported and the
 * untouched original request is sent on instead. IOException and other exceptions still propagate.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import com.meituan.android.recce.common.bridge.request.exception.RequestException;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

abstract class RecceBaseInterceptor implements Interceptor {
  public RecceBaseInterceptor() {}

  public abstract RawResponse doIntercept(Chain chain) throws IOException, RequestException;

  // 统一处理 Interceptor 的异常
  @Override
  public final RawResponse intercept(Chain chain) throws IOException {
    try {
      return doIntercept(chain);
    } catch (RequestException exception) {
      // In debuggable builds report rethrows, so the fallback below is reached only in
      // non-debuggable builds.
      RequestException.report(exception, null);
      // 请求按照原路继续往下走
      return chain.proceed(chain.request());
    }
  }
}
