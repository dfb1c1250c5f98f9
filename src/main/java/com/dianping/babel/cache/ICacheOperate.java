package com.dianping.babel.cache;

/**
 * Implementations report the put outcome as an int.
 */
public interface ICacheOperate {

  /**
   * 获取缓存
   *
   * @param url url
   * @return 返回缓存
   */
  Cache get(String url);

  /**
   * 保存缓存
   *
   * @param response response
   */
  int put(Cache response);

  /**
   * 移除缓存
   *
   * @param url url
   */
  void remove(String url);

  /**
   * 清除所有缓存
   */
  void clear();
}
