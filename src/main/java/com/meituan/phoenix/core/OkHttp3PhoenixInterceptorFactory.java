/*
 * Creates a PhoenixOkHttp3Interceptor for a builder using the shared Phoenix.context and returns
 * it as a plain Object.
 */
package com.meituan.phoenix.core;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.base_interface.IInterceptorFactory;

public class OkHttp3PhoenixInterceptorFactory implements
    IInterceptorFactory<Object> {

  @Override
  public final Object create(PhoenixBuilder builder) {
    return new PhoenixOkHttp3Interceptor(Phoenix.context, builder);
  }
}
