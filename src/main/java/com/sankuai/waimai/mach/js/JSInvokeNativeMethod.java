/*
 * Contract for a native handler that names its module and methods and receives calls carrying a
 * JSON string and a reply callback.
 */
package com.sankuai.waimai.mach.js;

import com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack;

public interface JSInvokeNativeMethod {
  void invoke(String module, String method, String json, IJSBridgeCallBack callBack);

  String module();

  String[] methods();
}
