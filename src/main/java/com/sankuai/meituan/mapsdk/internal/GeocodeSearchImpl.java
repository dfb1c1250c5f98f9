/*
 * Performs forward and reverse geocoding over HTTP GET. toParamMap flattens every field of a query
 * into URL parameters, with no request body, and the request goes to one of two endpoints. The
 * blocking getGeocode and getReGeocode return a parsed result, or log the failure and throw an
 * MTMapException. The async variants send one request per registered listener, so setting both a
 * typed listener and a JSON listener causes two requests. Forward and reverse lookups share the
 * two listener fields, so a registered listener receives both kinds of callback.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeResult;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

public final class GeocodeSearchImpl extends AbstractSearch implements IGeocodeSearch {

  public final String geocodeUrl;
  public final String reGeocodeUrl;
  public GeocodeSearch.OnSearchListener searchListener;
  public GeocodeSearch.OnSearchForJSONListener searchForJsonListener;

  public GeocodeSearchImpl(@NonNull Context context) {
    super(context);
    GlobalConfig.initEnv();
    geocodeUrl = "https://lbsapi.example/v1/location/geo";
    GlobalConfig.initEnv();
    reGeocodeUrl = "https://lbsapi.example/v1/location/regeo";
  }

  @Override
  public final GeocodeResult getGeocode(@NonNull GeocodeQuery query) throws MTMapException {
    // toParamMap with false sends every non-empty field, the key included, as a URL parameter.
    try {
      return starShip.getSync(
          geocodeUrl, buildHeaders(query.getKey(), null, null),
          toParamMap(query, false), GeocodeResult.class);
    } catch (Exception e) {
      e.printStackTrace();
      MTMapException exception = toMapException(e);
      String api = ReportManager.extractApi(geocodeUrl);
      ReportManager.logError(api, query, exception);
      throw exception;
    }
  }

  @Override
  public final void getGeocodeAsync(@NonNull final GeocodeQuery query) {
    final String url = this.geocodeUrl;
    if (searchListener != null) {
      // The typed request passes null biz and platform, so it reports Android whatever the query
      // says; the JSON request below uses the query's own biz and platform.
      starShip.get(url,
          buildHeaders(query.getKey(), null, null),
          toParamMap(query, false),
          new MTCallback<GeocodeResult>(url, query) {
            @Override
            public final void handleResult(GeocodeResult result, int retCode) {
              // Re-read at callback time, so clearing the listener before the response arrives
              // drops the result.
              GeocodeSearch.OnSearchListener listener = searchListener;
              if (listener != null) {
                listener.onGeocodeSearched(query, result, retCode);
              }
            }
          });
    }
    if (searchForJsonListener != null) {
      starShip.get(url,
          buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
          toParamMap(query, false),
          new MTCallback<String>(url, query) {
            @Override
            public final void handleResult(String result, int retCode) {
              GeocodeSearch.OnSearchForJSONListener listener = searchForJsonListener;
              if (listener != null) {
                listener.onGeocodeSearched(query, result, retCode);
              }
            }
          });
    }
  }

  @Override
  public final ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery query) throws MTMapException {
    // Same flow as getGeocode, against the reverse-geocoding endpoint.
    try {
      return starShip.getSync(
          reGeocodeUrl, buildHeaders(query.getKey(), null, null),
          toParamMap(query, false), ReGeocodeResult.class);
    } catch (Exception e) {
      e.printStackTrace();
      MTMapException exception = toMapException(e);
      String api = ReportManager.extractApi(reGeocodeUrl);
      ReportManager.logError(api, query, exception);
      throw exception;
    }
  }

  @Override
  public final void getReGeocodeAsync(@NonNull final ReGeocodeQuery query) {
    final String url = this.reGeocodeUrl;
    // Mirrors getGeocodeAsync, delivering to the onReGeocodeSearched callbacks of the same two
    // listeners.
    if (searchListener != null) {
      starShip.get(url,
          buildHeaders(query.getKey(), null, null),
          toParamMap(query, false),
          new MTCallback<ReGeocodeResult>(url, query) {
            @Override
            public final void handleResult(ReGeocodeResult result, int retCode) {
              GeocodeSearch.OnSearchListener listener = searchListener;
              if (listener != null) {
                listener.onReGeocodeSearched(query, result, retCode);
              }
            }
          });
    }
    if (searchForJsonListener != null) {
      starShip.get(url,
          buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
          toParamMap(query, false),
          new MTCallback<String>(url, query) {
            @Override
            public final void handleResult(String result, int retCode) {
              GeocodeSearch.OnSearchForJSONListener listener = searchForJsonListener;
              if (listener != null) {
                listener.onReGeocodeSearched(query, result, retCode);
              }
            }
          });
    }
  }

  @Override
  public final void setOnSearchForJSONListener(GeocodeSearch.OnSearchForJSONListener listener) {
    // Replacing the listener also affects requests still in flight, since callbacks read the field
    // when they fire.
    this.searchForJsonListener = listener;
  }

  @Override
  public final void setOnSearchListener(GeocodeSearch.OnSearchListener listener) {
    this.searchListener = listener;
  }
}
