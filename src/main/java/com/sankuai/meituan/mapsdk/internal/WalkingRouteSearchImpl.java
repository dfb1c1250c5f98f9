/*
 * Walking route search against one fixed endpoint, built like the riding search: POST with
 * headers, parameters and a body built from the query. The blocking call parses the reply into
 * WalkingRouteResult; any failure becomes an MTMapException, which is logged through ReportManager
 * and thrown again. The async call sends one request for each listener that is set, typed or raw
 * JSON, so setting both sends two POSTs for one query. Each callback reads its listener field
 * again when the reply arrives, so later changes to a listener affect requests already in flight.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IWalkingRouteSearch;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteSearch;

public final class WalkingRouteSearchImpl extends AbstractSearch implements IWalkingRouteSearch {
    public final String url;
    public WalkingRouteSearch.OnSearchForJSONListener jsonSearchListener;
    public WalkingRouteSearch.OnSearchListener searchListener;

    public WalkingRouteSearchImpl(@NonNull Context context) {
        super(context);
        // Called before any request is built here.
        GlobalConfig.initEnv();
        url = "https://mapapi.example/v1/routeplan/walking";
    }

    @Override
    public final WalkingRouteResult searchRoute(@NonNull WalkingRouteQuery query) throws MTMapException {
        try {
            // The blocking path passes null biz and platform to buildHeaders, while the async path
            // passes the values from the query.
            return httpClient.postSync(url, buildHeaders(query.getKey(), null, null), buildParams(query, true), buildBody(query), WalkingRouteResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception is converted to MTMapException so the method throws only that type,
            // after logging it under the api name taken from url.
            MTMapException ce = toMapException(e);
            ReportManager.logError(ReportManager.extractApi(url), query, ce);
            throw ce;
        }
    }

    @Override
    public final void searchRouteAsync(@NonNull WalkingRouteQuery query) {
        if (searchListener != null) {
            // Typed request; the callback expects a WalkingRouteResult in obj.
            httpClient.post(url, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()), buildParams(query, true), buildBody(query), new MTCallback(url,query) {
                @Override
                public final void handleResult(Object obj, int statusCode) {
                    WalkingRouteResult result = (WalkingRouteResult) obj;
                    // Read when the reply arrives, not when the request is sent; a null listener
                    // then drops the result quietly.
                    final WalkingRouteSearch.OnSearchListener listener = searchListener;
                    if (listener != null) {
                        listener.onRouteSearched(query, result, statusCode);
                    }
                }
            });
        }
        if (jsonSearchListener != null) {
            // A second, independent POST whose callback gets the raw JSON string.
            httpClient.post(url, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()), buildParams(query, true), buildBody(query), new MTCallback(url, query) {
                @Override
                public final void handleResult(Object obj, int statusCode) {
                    String result = (String) obj;
                    final WalkingRouteSearch.OnSearchForJSONListener listener = jsonSearchListener;
                    if (listener != null) {
                        listener.onRouteSearched(query, result, statusCode);
                    }
                }
            });
        }
    }

    @Override
    public final void setOnSearchForJSONListener(com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteSearch.OnSearchForJSONListener listener)
    {
        // Plain assignment; passing null stops the JSON request on the next searchRouteAsync call.
        this.jsonSearchListener = listener;
    }

    @Override
    public final void setOnSearchListener(com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteSearch.OnSearchListener searchListener)
    {
        // Plain assignment; passing null stops the typed request on the next searchRouteAsync
        // call.
        this.searchListener = searchListener;
    }
}
