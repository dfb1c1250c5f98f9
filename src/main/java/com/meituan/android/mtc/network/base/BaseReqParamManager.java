/*
 * Keeps a static map from app-type key to parameter fetcher, filled once in the static block.
 * getCommonParams always looks up the MEITUAN key and returns that fetcher's freshly built
 * parameter map.
 */
package com.meituan.android.mtc.network.base;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.network.base.fetcher.IBaseRequestParamFetcher;
import com.meituan.android.mtc.network.base.fetcher.MeituanRequestParamFetcher;

import java.util.HashMap;
import java.util.Map;

public class BaseReqParamManager {

  @NonNull
  public static final HashMap<String, IBaseRequestParamFetcher> fetchers = new HashMap<>();

  static {
    fetchers.put(MTCNetConstants.MtAppType.MEITUAN, new MeituanRequestParamFetcher());
  }

  @NonNull
  public static Map<String, Object> getCommonParams() {
    final String appType = MTCNetConstants.MtAppType.MEITUAN;
    IBaseRequestParamFetcher fetcher = fetchers.get(appType);
    if (fetcher != null) {
      return fetcher.getRequestCommonParams();
    }
    // Reached only if the MEITUAN entry is removed from the public map.
    throw new RuntimeException("mtAppType is unknown: current mtAppType is " + appType);
  }

}
