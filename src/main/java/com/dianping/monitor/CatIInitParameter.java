/*
 * IInitParameter built from an app id; it always reports debug as false and an empty union id
 * until the public field is reassigned.
 */
package com.dianping.monitor;

import com.dianping.logreportswitcher.IInitParameter;

public class CatIInitParameter implements IInitParameter {
  public String appId;
  public String unionId;

  public CatIInitParameter(String str) {
    this.appId = str;
    this.unionId = "";
  }

  public final boolean isDebug() {
    return false;
  }

  public final String getAppId() {
    return this.appId;
  }

  public final String getUnionId() {
    return this.unionId;
  }
}
