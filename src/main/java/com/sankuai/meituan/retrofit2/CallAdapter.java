package com.sankuai.meituan.retrofit2;

import java.lang.reflect.Type;

/**
 * Adapts a {@link Call} with response type {@code R} into the type of {@code T}. Instances are
 * created by {@linkplain Factory a factory}.
 */
public interface CallAdapter<T> {
  
  /**
   * 只是拿自己返回值类型,比如Call<xx> xx,则这里代表xx类型
   */
  Type responseType();
  
  <R> T adapt(Call<R> call);

  /**
   * Creates {@link CallAdapter} instances based on the return type of the service interface methods.
   */
  abstract class Factory {
  
    /**
     * 根据接口方法的返回值类型获取对应的 CallAdapter
     * @param definetype 接口方法的返回值类型
     */
    public abstract CallAdapter getAdapter(Type definetype);
  
  }
}
