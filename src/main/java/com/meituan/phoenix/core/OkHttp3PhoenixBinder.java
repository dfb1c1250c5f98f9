/*
 * Installs the Phoenix interceptor on an OkHttp client; bind fails unless both a builder and
 * client are set first.
 */
package com.meituan.phoenix.core;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.base_interface.IPhoenixBinder;

import okhttp3.OkHttpClient;

public final class OkHttp3PhoenixBinder implements IPhoenixBinder {

  public OkHttpClient client;

  @Override
  public final boolean bind(PhoenixBuilder builder) {
    if (builder == null || client == null) {
      return false;
    }

    PhoenixOkHttp3Interceptor interceptor = new PhoenixOkHttp3Interceptor(Phoenix.context, builder);

    // newBuilder yields a new client, so callers must read client after bind; the earlier instance
    // has no interceptor.
    client = client.newBuilder().addInterceptor(interceptor).build();

    return true;

  }
}
