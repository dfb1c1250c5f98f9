/*
 * Supplies WeChat open SDK API objects registered with the app id from MTPayConfig. getWxApi
 * lazily creates one cached instance and reuses it, while createWxApi builds a fresh instance with
 * SDK logging routed to LoganUtils.
 */
package com.meituan.android.paymentchannel.utils;

import android.content.Context;

import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;

public final class WechatUtils {
 /**
  * Set on first use by getWxApi. Because it is public, other code can read or replace it.
  */
 public static IWXAPI wxApi;

 // Creates a new, separately registered API instance; the cached one is left untouched
 public static IWXAPI createWxApi() {
  // Uses the context held by MTPayConfig, not one from a caller.
  String appId = MTPayConfig.getInstance().getWechatAppId();
  IWXAPI api = WXAPIFactory.createWXAPI(MTPayConfig.getInstance().context, appId);
  api.registerApp(appId);
  // Each SDK log level is written through LoganUtils with a level prefix, and the SDK tag is
  // dropped.
  api.setLogImpl(new ILog() {
   public final void d(String tag, String msg) {
    LoganUtils.log("wxApi.setLogImpl_d | " + msg, null);
   }

   public final void i(String tag, String msg) {
    LoganUtils.log("wxApi.setLogImpl_i | " + msg, null);
   }

   public final void w(String tag, String msg) {
    LoganUtils.log("wxApi.setLogImpl_w | " + msg, null);
   }

   public final void e(String tag, String msg) {
    LoganUtils.log("wxApi.setLogImpl_e | " + msg, null);
   }

   public final void v(String tag, String msg) {
    LoganUtils.log("wxApi.setLogImpl_v | " + msg, null);
   }
  });
  return api;
 }

 @MTPaySuppressFBWarnings("LI_LAZY_INIT_UPDATE_STATIC")
 public static IWXAPI getWxApi(Context context) {
  String r = MTPayConfig.getInstance().getWechatAppId();
  // If the first call passes a null context, it returns null and caches nothing. Once an instance
  // exists, it is returned for any context, even a later app id change.
  if (wxApi == null) {
   if (context == null) {
    return null;
   }
   // The application context keeps the static field from holding on to the caller's Activity.
   wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), r);
   wxApi.registerApp(r);
  }
  return wxApi;
 }
}
