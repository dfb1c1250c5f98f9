/*
 * Holds a result's body, code, headers, cache-hit flag, creation time, validity and error object
 * in public fields, all copied from a Builder by the constructor; result() returns the body and
 * error() returns the error object.
 */
package com.dianping.babel;

import java.util.HashMap;

public class Response implements com.dianping.dataservice.Response {

  public byte[] data;
  public int code;
  public HashMap<String, String> headers;
  public boolean cacheHit;

  // 数据创建时间(毫秒), 非缓存则为0
  public long cacheTime;

  public byte[] extra;

  // 缓存是否可用 (如果过期, 会删除并标记为无效)
  public boolean valid;

  // 错误信息
  public Object errorInfo;

  public Response(Builder builder) {
    data = builder.data;
    code = builder.code;
    headers = builder.headers;
    cacheHit = builder.cacheHit;
    cacheTime = builder.cacheTime;
    // The builder has no extra field, so every constructed response starts with extra as null.
    extra = null;
    valid = builder.valid;
    errorInfo = builder.errorInfo;
  }

  @Override
  public final Object error() {
    return errorInfo;
  }

  public static final class Builder {

    public byte[] data;
    public int code;
    public HashMap<String, String> headers;
    public boolean cacheHit;
    public long cacheTime;
    public boolean valid;
    public Object errorInfo;
  }

  @Override
  public final Object result() {
    return data;
  }


}
