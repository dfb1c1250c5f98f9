/*
 * Handles a JS call into the KNB bridge. invoke reads three string arguments: the method path, the
 * JSON params and the callback id. It notifies Mach's KNB callback of the path, rewrites the
 * params to carry a __biz_id, and passes everything to KNBBridgeStrategy. The bridge's reply goes
 * back into JS through knbCallback on the engine. Any exception is reported through MLog, and JS
 * always gets null back.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.v8jse.JSArray;
import com.meituan.v8jse.JSObject;
import com.meituan.v8jse.JSValue;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.js.knb.KNBBridgeStrategy;
import com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack;
import com.sankuai.waimai.mach.jsv8.IV8JSEngine;
import com.sankuai.waimai.mach.log.MLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * JS与V8的Interface，类似于Android里面的JSBridge
 */
public class KNBJSInterface extends BaseJsInterface {

  public KNBJSInterface(Mach mach) {
    super(mach);
  }

  @Override
  public final JSValue invoke(JSObject object, JSArray array) {
    try {
      // A null array or fewer than three arguments means the call is silently ignored.
      if (array != null && array.length() >= 3) {
        //参数1:KNB的方法路径
        //参数2:KNB的方法参数
        //参数3:回调ID
        String methodPath = null;
        // An argument counts only if it is a JS string; any other type leaves the variable null,
        // and the value is closed either way.
        JSValue jsValue0 = array.get(0);
        if (jsValue0 != null) {
          if (jsValue0.isString()) {
            methodPath = jsValue0.stringValue();
          }
          jsValue0.close();
        }
        String methodParams = null;
        JSValue jsValue1 = array.get(1);
        if (jsValue1 != null) {
          if (jsValue1.isString()) {
            methodParams = jsValue1.stringValue();
          }
          jsValue1.close();
        }
        String callbackId = null;
        JSValue jsValue2 = array.get(2);
        if (jsValue2 != null) {
          if (jsValue2.isString()) {
            callbackId = jsValue2.stringValue();
          }
          jsValue2.close();
        }
        // Params may be missing, but without a path or a callback id there is nothing to route or
        // reply to.
        if (methodPath == null || callbackId == null) {
          return null;
        }
        Mach mach = getMach();
        if (mach != null && mach.getKNBCallback() != null) {
          mach.getKNBCallback().callback(methodPath);
        }
        //处理参数，加上biz_id
        try {
          // Malformed JSON is swallowed, which leaves params null so that it is replaced by an
          // empty map; for example, "abc" becomes {} and then {__biz_id: …}. If re-serializing
          // fails, methodParams keeps its original text.
          Map<String, Object> params = null;
          if (!TextUtils.isEmpty(methodParams)) {
            try {
              params = new Gson().fromJson(
                  methodParams, new TypeToken<Map<String, Object>>() {}.getType());
            } catch (Exception ignore) {
            }
          }
          if (params == null) {
            params = new HashMap<>();
          }
          final String biz_id = "xbk-restaurant-vip-card";
          // The template id is used when Mach is still alive and has one; otherwise the fixed
          // fallback string is used. Any existing __biz_id is overwritten.
          params.put("__biz_id", mach != null && !TextUtils.isEmpty(mach.getTemplateId()) ? mach.getTemplateId() : biz_id);
          methodParams = new Gson().toJson(params);
        } catch (Exception ignore) {
        }
        // Mach is looked up again because the weak reference may have been cleared since the
        // earlier check; in that case a null activity is passed on.
        Mach currentMach = getMach();
        KNBBridgeStrategy.invoke(
            currentMach != null ? currentMach.getActivity() : null, methodPath, methodParams, callbackId,
            new IJSBridgeCallBack() {
              @Override
              public final void invoke(String method, String data) {
                // The reply reaches JS as knbCallback(method, data) through an asynchronous engine
                // call; if Mach is gone by then, the reply is dropped.
                LinkedList<Object> params = new LinkedList<>();
                params.add(method);
                params.add(data);
                IV8JSEngine engine = getEngine();
                if (engine != null) {
                  engine.asyncCallJSMethod("knbCallback", params);
                }
              }
            });
      }
    } catch (Exception e) {
      // Failures are reported rather than rethrown, so JS never sees an exception from this
      // bridge.
      MLog.reportWithType("MachJS_V8", new StringBuilder("KNBJSInterface\u6267\u884c\u5f02\u5e38 | ").append(e).toString());
    }
    return null;
  }
}
