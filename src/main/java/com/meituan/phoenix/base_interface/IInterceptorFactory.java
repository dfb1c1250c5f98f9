/*
 * Declares a factory that builds an interceptor of type T from a PhoenixBuilder.
 */
package com.meituan.phoenix.base_interface;

import com.meituan.phoenix.core.PhoenixBuilder;

public interface IInterceptorFactory<T> {

  T create(PhoenixBuilder builder);
}
