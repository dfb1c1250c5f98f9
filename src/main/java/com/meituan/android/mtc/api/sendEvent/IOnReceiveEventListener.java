package com.meituan.android.mtc.api.sendEvent;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Receives events delivered by MTCSendEvent; params is never null there and is an empty object
 * when no bizParams were sent.
 */
public interface IOnReceiveEventListener {
  /**
   * 接收事件信息的方法
   *
   * @param eventName 事件名称
   * @param params  参数内容
   */
  void onReceiveEvent(@NonNull String eventName, @NonNull final JSONObject params);
}
