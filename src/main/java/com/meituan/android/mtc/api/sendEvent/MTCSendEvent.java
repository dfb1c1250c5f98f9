/*
 * Bridges the "sendEvent" call to one native listener. parseParam turns the JSON text into an
 * MTCEvent whose payload is an MTCSendEventPayload, and onInvoke passes that payload's own event
 * name and parsed bizParams to listener without sending any reply.
 */
package com.meituan.android.mtc.api.sendEvent;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.framework.MTCAbsApi;
import com.meituan.android.mtc.api.framework.MTCEvent;
import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;
import com.meituan.android.mtc.log.MTCLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api "sendEvent" 接口，
 * <p>
 * 用于接收事件信息
 */

public class MTCSendEvent extends MTCAbsApi {

  /**
   * 接收事件信息的对象
   */
  public IOnReceiveEventListener listener = null;

  public MTCSendEvent(String eventName) {
    super(eventName);
  }

  @Override
  public final void onInvoke(
      @NonNull String id,
      @NonNull MTCEvent<?> request) {
    MTCSendEventPayload payload = (MTCSendEventPayload) request.payload;
    // Nothing happens, and nothing is logged, when no listener is set or the payload or its
    // eventName is missing.
    if(null != listener && null != payload && null != payload.eventName) {
      try {
        // An empty or null bizParams becomes an empty JSONObject. Malformed text throws
        // JSONException, which is logged, and the listener is not called.
        JSONObject jsonObject = TextUtils.isEmpty(payload.bizParams) ? new JSONObject() : new JSONObject(payload.bizParams);
        listener.onReceiveEvent(payload.eventName, jsonObject);
      } catch (JSONException e) {
        MTCLogUtils.logThrowable("SendEventApiHandle", e);
      }
    }
  }

  @Nullable
  @Override
  public final MTCEvent<MTCBasePayload> parseParam(@NonNull String id, @NonNull String param) {
    try {
      return new Gson().fromJson(param, new TypeToken<MTCEvent<MTCSendEventPayload>>() {
      }.getType());
    } catch (Exception e) {
      return null;
    }
  }

  @NonNull
  @Override
  public final String[] getEventNames() {
    return new String[]{"sendEvent"};
  }
}
