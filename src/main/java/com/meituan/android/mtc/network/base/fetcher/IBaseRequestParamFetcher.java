/*
 * Declares the single call that supplies a non-null common request parameter map.
 */
package com.meituan.android.mtc.network.base.fetcher;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IBaseRequestParamFetcher {

  @NonNull
  Map<String, Object> getRequestCommonParams();
}
