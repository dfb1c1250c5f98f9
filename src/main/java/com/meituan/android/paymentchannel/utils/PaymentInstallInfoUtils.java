/*
 * Builds one integer bit mask that records which payment apps are present on the device. Each app
 * is checked on its own and sets its own bit. The WeChat check goes through the WeChat open SDK,
 * using the app id from MTPayConfig, and also requires a minimum SDK API level.
 */
package com.meituan.android.paymentchannel.utils;

import android.content.Context;

import com.meituan.android.paybase.utils.AppInfoUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PaymentInstallInfoUtils {
 // Bit flags of installed payment apps: Alipay, WeChat, UnionPay, digital RMB, AlipayHK
 public static int getInstalledPayFlags(Context context) {
  // Flags are combined with OR, so callers test each app with its mask; for example, Alipay plus
  // digital RMB gives 1 | 128 = 129.
  int i = 0;
  if (AppInfoUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
   i = 1;
  }
  boolean z = false;
  // A WeChat SDK exception is logged and counts as not installed, so the remaining checks still
  // run.
  try {
   z = isWechatInstalled(context);
  } catch (Exception e) {
   LoganUtils.logError("PaymentInstallInfoUtils_isWechatInstalled", e.getMessage(), null);
  }
  if (z) {
   i |= 2;
  }
  // UnionPay sets 64 only when UPPayUtils returns a client; otherwise the package lookup is
  // skipped. Bits 4 to 32 are never set here.
  if ((UPPayUtils.getUnionPayClient() != null ? AppInfoUtils.isAppInstalled(context, "com.unionpay") : false)) {
   i |= 64;
  }
  if (AppInfoUtils.isAppInstalled(context, "cn.gov.pbc.dcep")) {
   i |= 128;
  }
  if (AppInfoUtils.isAppInstalled(context, "hk.alipay.wallet")) {
   return i | 256;
  }
  return i;
 }

 private static boolean isWechatInstalled(Context context) {
  // Creates a new API instance on every call and does not register it, unlike WechatUtils.
  IWXAPI createWXAPI = WXAPIFactory.createWXAPI(context, MTPayConfig.getInstance().getWechatAppId());
  // Both conditions must hold: the app is installed and its reported API level is at least
  // 570425345.
  return createWXAPI.isWXAppInstalled() && createWXAPI.getWXAppSupportAPI() >= 570425345;
 }
}
