/*
 * Builds the shared request parameter map as a template method. The final getRequestCommonParams
 * fills device id, source, platform, fingerprint, version, nonce and timestamp, then calls the
 * subclass hook fillExtraParams last, so a subclass may add or overwrite keys. Each call makes a
 * new map.
 */
package com.meituan.android.mtc.network.base.fetcher;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.utils.MTCBaseConfigUtils;
import com.meituan.android.mtc.utils.MTCGuardHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseRequestParamFetcher implements IBaseRequestParamFetcher {

  @NonNull
  @Override
  public final Map<String, Object> getRequestCommonParams() {
    Map<String, Object> commonParams = new HashMap<>();
    String token = "";
    MTCLogUtils.logError("MTCGuardHelper", "MGCGuardHelper.makeFingerprint, start");
    String dfp;
    // A failing fingerprint call is swallowed and leaves fingerprint null instead of failing the
    // whole parameter build.
    try {
      dfp = MTGuard.deviceFingerprintData(MTCGuardHelper.dfpInfoProvider);
      MTCLogUtils.logError("MTCGuardHelper", "MGCGuardHelper.makeFingerprint, dfp_data = " + dfp);
    } catch (Exception e) {
      dfp = null;
    }
    MTCLogUtils.logError("MTCGuardHelper", "MGCGuardHelper.makeFingerprint, end");
    commonParams.put("mtDeviceId", MTCBaseConfigUtils.getUuid());
    commonParams.put("source", 3);
    commonParams.put("basePlatform", "Android");
    commonParams.put("fingerprint", dfp);

    commonParams.put("mtVersion", TextUtils.isEmpty(token) ? "" : token);

    // A random UUID with its four hyphens removed, giving 32 hex characters.
    commonParams.put("nonce", UUID.randomUUID().toString().replace("-", ""));
    commonParams.put("ts", System.currentTimeMillis());
    fillExtraParams(commonParams);
    return commonParams;
  }


  public abstract void fillExtraParams(@NonNull Map<String, Object> commonParams);
}
