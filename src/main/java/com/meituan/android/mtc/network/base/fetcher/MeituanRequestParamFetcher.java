/*
 * Supplies the base parameters plus one mtApp entry; the hook is final, so subclasses cannot
 * change it.
 */
package com.meituan.android.mtc.network.base.fetcher;

import androidx.annotation.NonNull;

import java.util.Map;

public class MeituanRequestParamFetcher extends BaseRequestParamFetcher {

  @Override
  public final void fillExtraParams(@NonNull Map<String, Object> commonParams) {
    commonParams.put("mtApp", "meituan");

  }
}
