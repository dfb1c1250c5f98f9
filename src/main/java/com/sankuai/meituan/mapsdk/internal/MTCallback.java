/*
 * Turns a ship response into a single handleResult(result, errorCode) call that subclasses
 * implement, logging each failure with the request url and query first. A transport failure is
 * mapped the same way as in BaseSearch.toMapException and delivered with a null result. A non-200
 * status is delivered with a null result and the code of MTMapException(statusCode). A 200 status
 * delivers the parsed result with code 1000.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.sankuai.meituan.mapfoundation.starship.IStarShip;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;

import java.io.IOException;
import java.util.Map;

abstract class MTCallback<R> implements IStarShip.Response<R> {

  private final String url;
  private final Object query;

  public MTCallback(String url, Object query) {
    this.url = url;
    this.query = query;
  }

  @Override
  public final void onFailure(Exception e) {
    Throwable throwable = e.getCause();
    MTMapException exception;
    // Must come before the IOException branch, since BusinessException extends IOException.
    if (throwable instanceof BusinessException) {
      BusinessException businessException = (BusinessException) throwable;
      int errCode = GlobalConfig.convertErrorCode(businessException.code);
      exception = new MTMapException(errCode, "", businessException.message);
    } else if (throwable instanceof IOException) {
      exception = new MTMapException(1810, "", e.toString());
    } else {
      exception = new MTMapException(1890, "", e.toString());
    }
    ReportManager.logError(url, query, exception);
    handleResult(null, exception.getCode());
  }

  @Override
  public final void onResponse(int statusCode, Map<String, Object> headers, R result) {
    if (statusCode != 200) {
      MTMapException exception = new MTMapException(statusCode);
      ReportManager.logError(url, query, exception);
      handleResult(null, exception.getCode());
      return;
    }
    handleResult(result, GlobalConfig.convertErrorCode(statusCode));
  }

  public abstract void handleResult(R result, int errorCode);
}
