/*
 * Supplies the OkHttp hooks of AbsOkHttp3ClientPhoenixCore. The incoming object is used unchanged
 * as the Request, and the Response is returned as is. Its success flag and status code are copied
 * into a ResponseRecord.
 */
package com.meituan.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.base.AbsOkHttp3ClientPhoenixCore;
import com.meituan.phoenix.data.ResponseRecord;

import okhttp3.Request;
import okhttp3.Response;

public final class OkHttp3ClientPhoenixCore extends AbsOkHttp3ClientPhoenixCore {

  public OkHttp3ClientPhoenixCore(Context context, @NonNull PhoenixBuilder builder) {
    super(context, builder);
  }

  @Override
  public final Object convertResponse(Response response, Object request) {
    return response;
  }

  @Override
  public final ResponseRecord parseRecord(@NonNull Object response) {
    Response resp = (Response) response;
    ResponseRecord responseRecord = new ResponseRecord();
    // isSuccessful is true only for codes 200 through 299, so a 304 is recorded as a failure with
    // code 304.
    responseRecord.success = resp.isSuccessful();
    responseRecord.code = resp.code();
    return responseRecord;
  }

  @Override
  public final Request buildRequest(Object request) {
    return (Request) request;
  }
}
