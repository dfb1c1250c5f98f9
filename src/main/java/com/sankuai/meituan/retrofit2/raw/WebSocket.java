/*
 * WebSocket connection contract. A Factory opens one for a Request and a listener; callers then
 * send text or bytes, close it with a code, or cancel it.
 */
package com.sankuai.meituan.retrofit2.raw;

import androidx.annotation.Nullable;

import com.sankuai.meituan.retrofit2.Request;

public interface WebSocket {
  public interface Factory {
    WebSocket get(Request url, WebSocketListener websocketHandler);
  }

  boolean send(String msg);

  boolean send(byte[] msg);

  Request request();

  boolean close(int code, @Nullable String reason);

  void cancel();
}
