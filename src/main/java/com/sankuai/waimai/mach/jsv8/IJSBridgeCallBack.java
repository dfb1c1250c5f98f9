/*
 * A two-string callback; KNBJSInterface's implementation forwards both strings to the JS engine's
 * knbCallback function.
 */
package com.sankuai.waimai.mach.jsv8;

public interface IJSBridgeCallBack {
  void invoke(String json, String data);
}
