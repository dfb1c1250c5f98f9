/*
 * Riding route search against one fixed endpoint, using the httpClient and the header, parameter
 * and body helpers from AbstractSearch. The blocking search posts the query and parses the reply
 * into RidingRouteResult; any failure becomes an MTMapException, which is logged through
 * ReportManager and thrown again. The async search sends a separate request for each listener that
 * is set, typed or raw JSON, so setting both sends the same query twice. Listeners must be set
 * before searchRouteAsync is called, and each callback reads its listener field again when the
 * result arrives.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IRidingRouteSearch;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteSearch;

public final class RidingRouteSearchImpl extends AbstractSearch implements IRidingRouteSearch {
    public final String url;
    public RidingRouteSearch.OnSearchForJSONListener jsonSearchListener;
    public RidingRouteSearch.OnSearchListener searchListener;


    public RidingRouteSearchImpl(@NonNull Context context) {
        super(context);
        // Called before any request is built here.
        GlobalConfig.initEnv();
        url = "https://mapapi.example/v1/routeplan/riding";
    }

    @Override
    public final RidingRouteResult searchRoute(@NonNull RidingRouteQuery query) throws MTMapException {
        try {
            // The blocking path passes null biz and platform to buildHeaders, unlike the async
            // path.
            return httpClient.postSync(url, buildHeaders(query.getKey(), null, null), buildParams(query, true), buildBody(query), RidingRouteResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception, checked or not, is converted to MTMapException so callers deal with
            // one exception type.
            MTMapException ce = toMapException(e);
            ReportManager.logError(ReportManager.extractApi(url), query, ce);
            throw ce;
        }
    }

    @Override
    public final void searchRouteAsync(@NonNull RidingRouteQuery query) {
        if (searchListener != null) {
            // The typed callback expects a RidingRouteResult in obj.
            httpClient.post(url, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()), buildParams(query, true), buildBody(query), new MTCallback(url,query) {
                @Override
                public final void handleResult(Object obj, int statusCode) {
                    RidingRouteResult result = (RidingRouteResult) obj;
                    // Read when the result arrives, so clearing the listener while the request is
                    // in flight drops the result quietly.
                    final RidingRouteSearch.OnSearchListener listener = searchListener;
                    if (listener != null) {
                        listener.onRouteSearched(query, result, statusCode);
                    }
                }
            });
        }
        if (jsonSearchListener != null) {
            // A second, independent POST whose callback gets the reply as a raw JSON string.
            httpClient.post(url, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()), buildParams(query, true), buildBody(query), new MTCallback(url, query) {
                @Override
                public final void handleResult(Object obj, int statusCode) {
                    String result = (String) obj;
                    final RidingRouteSearch.OnSearchForJSONListener listener = jsonSearchListener;
                    if (listener != null) {
                        listener.onRouteSearched(query, result, statusCode);
                    }
                }
            });
        }
    }

    @Override
    public final void setOnSearchForJSONListener(RidingRouteSearch.OnSearchForJSONListener listener) {
        // Plain assignment; passing null stops the JSON request on the next searchRouteAsync call.
        this.jsonSearchListener = listener;
    }

    @Override
    public final void setOnSearchListener(RidingRouteSearch.OnSearchListener searchListener) {
        // Plain assignment; passing null stops the typed request on the next searchRouteAsync
        // call.
        this.searchListener = searchListener;
    }
}
