/*
 * Looks up a location from the IP address over HTTP GET, sending every non-empty query field as a
 * URL parameter. getIPLocate blocks and returns a parsed IPLocateResult, or logs the failure under
 * the endpoint's API name and throws an MTMapException. getIPLocateAsync sends a request only when
 * a listener is registered, and passes it the result and the SDK error code through MTCallback.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IIPLocateSearch;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateQuery;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateResult;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateSearch;

public final class IPLocateSearchImpl extends AbstractSearch implements IIPLocateSearch {

  public final String url;
  public IPLocateSearch.OnSearchListener searchListener;

  public IPLocateSearchImpl(@NonNull Context context) {
    super(context);
    GlobalConfig.initEnv();
    url = "https://lbsapi.example/v1/iplocate";
  }

  @Override
  public final IPLocateResult getIPLocate(@NonNull IPLocateQuery query) throws MTMapException {
    // Headers use null biz and platform, so Android is reported as the platform.
    try {
      return starShip.getSync(
          url,
          buildHeaders(query.getKey(), null, null),
          toParamMap(query, false),
          IPLocateResult.class);
    } catch (Exception e) {
      e.printStackTrace();
      MTMapException exception = toMapException(e);
      String api = ReportManager.extractApi(url);
      ReportManager.logError(api, query, exception);
      throw exception;
    }
  }

  @Override
  public final void getIPLocateAsync(@NonNull final IPLocateQuery query) {
    final String url = this.url;
    // Without a listener, no request is made at all.
    if (searchListener != null) {
      starShip.get(url,
          buildHeaders(query.getKey(), null, null),
          toParamMap(query, false),
          new MTCallback<IPLocateResult>(url, query) {
            @Override
            public final void handleResult(IPLocateResult result, int retCode) {
              // Read when the response arrives, so a listener removed in the meantime receives
              // nothing.
              IPLocateSearch.OnSearchListener listener = searchListener;
              if (listener != null) {
                listener.onIPLocateSearched(query, result, retCode);
              }
            }
          });
    }
  }

  @Override
  public final void setOnSearchListener(IPLocateSearch.OnSearchListener listener) {
    searchListener = listener;
  }
}
