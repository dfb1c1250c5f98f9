/*
 * Carries a backend error code and message as an IOException, so it can travel through the network
 * layer as the cause of a failure.
 */
package com.sankuai.meituan.mapsdk.internal;

import java.io.IOException;

class BusinessException extends IOException {

  public final int code;
  public final String message;

  public BusinessException(int code, String message) {
    super(message);
    this.code = code;
    this.message = message;
  }
}
