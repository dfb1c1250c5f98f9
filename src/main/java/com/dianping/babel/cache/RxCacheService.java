package com.dianping.babel.cache;

import com.dianping.babel.Request;
import com.dianping.babel.Response;

import rx.Observable;

/**
 * 缓存服务
 */
public interface RxCacheService {

  /**
   * 执行缓存请求
   *
   * @param request 缓存请求
   * @return 返回注册监听
   */
  Observable<Response> exec(Request request);

  /**
   * 数据插入
   *
   * @param request  数据请求
   * @param response 数据对象
   * @return 是否插入成功
   */
  boolean put(Request request, Response response);

  /**
   * 移除对应url的缓存
   *
   * @param request request
   */
  void remove(Request request);

  /**
   * 清除所有缓存
   */
  void clear();
}
