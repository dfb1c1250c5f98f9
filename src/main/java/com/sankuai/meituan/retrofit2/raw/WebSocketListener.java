/*
 * Base class of WebSocket callbacks whose methods all do nothing, so subclasses override only the
 * events they need.
 */
package com.sankuai.meituan.retrofit2.raw;

public abstract class WebSocketListener {
  public void onOpen() {}

  public void onMessage(String string) {}

  public void onBinaryMessage(byte[] data) {}

  public void onFailure(Throwable e) {}

  public void onClosing(int code, String reason) {}

  public void onResponse(RawResponse rawResponse){}
}
