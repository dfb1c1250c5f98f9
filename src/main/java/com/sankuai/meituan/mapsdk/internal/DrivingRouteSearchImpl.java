/*
 * Plans driving routes over HTTP POST. Each request sends the query as a JSON body, with only its
 * key as a URL parameter, through the inherited ship. The blocking searchRoute returns a parsed
 * DrivingRouteResult, or logs the failure and throws an MTMapException. searchRouteAsync sends one
 * request per registered listener and gives that listener the result and the SDK code.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IDrivingRouteSearch;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteSearch;

public final class DrivingRouteSearchImpl extends AbstractSearch implements IDrivingRouteSearch {

  public final String url;
  public DrivingRouteSearch.OnSearchListener searchListener;
  public DrivingRouteSearch.OnSearchForJSONListener searchForJsonListener;

  public DrivingRouteSearchImpl(@NonNull Context context) {
    super(context);
    GlobalConfig.initEnv();
    url = "https://lbsapi.example/v1/routeplan/driving";
  }

  @Override
  public final DrivingRouteResult searchRoute(@NonNull DrivingRouteQuery query)
      throws MTMapException {
    // The sync call passes null biz and platform, so its headers report Android as the platform
    // and carry no biz.
    try {
      return starShip.postSync(
          url, buildHeaders(query.getKey(), null, null),
          toParamMap(query, true), toRequestBody(query),
          DrivingRouteResult.class);
    } catch (Exception e) {
      e.printStackTrace();
      MTMapException exception = toMapException(e);
      String api = ReportManager.extractApi(url);
      ReportManager.logError(api, query, exception);
      throw exception;
    }
  }

  @Override
  public final void searchRouteAsync(@NonNull final DrivingRouteQuery query) {
    final String url = this.url;
    // With both listeners set, two separate POSTs are sent; with neither, nothing is sent.
    if (searchListener != null) {
      starShip.post(url, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
          toParamMap(query, true), toRequestBody(query),
          new MTCallback<DrivingRouteResult>(url, query) {
            @Override
            public final void handleResult(DrivingRouteResult result, int retCode) {
              // The field is read again when the response arrives, so a listener cleared after the
              // request was sent is not called.
              DrivingRouteSearch.OnSearchListener listener = searchListener;
              if (listener != null) {
                listener.onRouteSearched(query, result, retCode);
              }
            }
          });
    }
    if (searchForJsonListener != null) {
      starShip.post(url, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
          toParamMap(query, true), toRequestBody(query),
          new MTCallback<String>(url, query) {
            @Override
            public final void handleResult(String result, int retCode) {
              DrivingRouteSearch.OnSearchForJSONListener listener = searchForJsonListener;
              if (listener != null) {
                listener.onRouteSearched(query, result, retCode);
              }
            }
          });
    }
  }

  @Override
  public final void setOnSearchForJSONListener(DrivingRouteSearch.OnSearchForJSONListener listener) {
    searchForJsonListener = listener;
  }

  @Override
  public final void setOnSearchListener(DrivingRouteSearch.OnSearchListener listener) {
    searchListener = listener;
  }
}
