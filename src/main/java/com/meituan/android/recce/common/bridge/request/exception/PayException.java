/*
 * An IOException whose toString returns the exception serialized by a new Gson instance instead of
 * the usual class-and-message text.
 */
package com.meituan.android.recce.common.bridge.request.exception;

import com.google.gson.Gson;

import java.io.IOException;

public class PayException extends IOException {
  private static final long serialVersionUID = 5764939423622053276L;

  @Override
  public final String toString() {
    return new Gson().toJson(this);
  }

  @Override
  public final String getMessage() {
    return null;
  }
}
