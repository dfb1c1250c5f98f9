package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * Fixed response carrying the stripped headers and the decoding body. headers() returns the list
 * held by the given Headers as is.
 */
class BridgeInterceptor$2 implements RawResponse {
  public final String url;
  public final int code;
  public final String reason;
  public final Headers headers;
  public final ResponseBody body;
  public BridgeInterceptor$2(String url, int code, String reason, Headers headers, ResponseBody body){
    this.url = url;
    this.code = code;
    this.reason = reason;
    this.headers = headers;
    this.body = body;
  }
  @Override
  public final List<Header> headers() {
    return headers.headerList;
  }

  @Override
  public final ResponseBody body() {
    return body;
  }

  @Override
  public final int code() {
    return code;
  }

  @Override
  public final String reason() {
    return reason;
  }

  @Override
  public final String url() {
    return url;
  }
}
