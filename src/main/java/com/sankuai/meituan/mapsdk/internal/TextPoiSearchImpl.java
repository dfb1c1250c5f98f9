/*
 * Text POI search against one fixed endpoint, sent as GET with query parameters only and no
 * request body. The blocking call parses the reply into TextPoiResult; any failure becomes an
 * MTMapException, which is logged through ReportManager and thrown again. The async call sends one
 * GET for each listener that is set: a typed one and a raw JSON one. Setting both sends the query
 * twice, and each callback reads its listener field again when the reply comes back.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.ITextPoiSearch;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiQuery;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiResult;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiSearch;

public final class TextPoiSearchImpl extends AbstractSearch implements ITextPoiSearch {
    public final String url;
    public TextPoiSearch.OnSearchForJSONListener jsonSearchListener;
    public TextPoiSearch.OnSearchListener searchListener;

    public TextPoiSearchImpl(@NonNull Context context) {
        super(context);
        // Called before any request is built here.
        GlobalConfig.initEnv();
        url = "https://mapapi.example/v1/search/text";
    }

    @Override
    public final TextPoiResult searchText(@NonNull TextPoiQuery query) throws MTMapException {
        try {
            // Uses buildParams with false, where the route searches pass true, and the blocking
            // path passes null biz and platform to buildHeaders.
            return httpClient.getSync(url, buildHeaders(query.getKey(), null, null), buildParams(query, false), TextPoiResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is converted to MTMapException, logged with the api name from url, and
            // thrown again.
            MTMapException ce = toMapException(e);
            ReportManager.logError(ReportManager.extractApi(url), query, ce);
            throw ce;
        }
    }

    @Override
    public final void searchTextAsync(@NonNull TextPoiQuery query) {
        if (searchListener != null) {
            // Typed request; the callback casts obj to TextPoiResult.
            httpClient.get(url, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()), buildParams(query, false), new MTCallback(url,query) {
                @Override
                public final void handleResult(Object obj, int statusCode) {
                    TextPoiResult result = (TextPoiResult) obj;
                    // Read when the reply arrives, so clearing the listener while the request is
                    // in flight drops the result.
                    final TextPoiSearch.OnSearchListener listener = searchListener;
                    if (listener != null) {
                        listener.onPoiSearched(query, result, statusCode);
                    }
                }
            });
        }
        if (jsonSearchListener != null) {
            // A separate GET whose callback gets the reply as a raw JSON string.
            httpClient.get(url, buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()), buildParams(query, false), new MTCallback(url, query) {
                @Override
                public final void handleResult(Object obj, int statusCode) {
                    String result = (String) obj;
                    final TextPoiSearch.OnSearchForJSONListener listener = jsonSearchListener;
                    if (listener != null) {
                        listener.onPoiSearched(query, result, statusCode);
                    }
                }
            });
        }
    }

    @Override
    public final void setOnSearchForJSONListener(TextPoiSearch.OnSearchForJSONListener listener) {
        // Takes effect on the next searchTextAsync call; null stops the JSON request.
        this.jsonSearchListener = listener;
    }

    @Override
    public final void setOnSearchListener(TextPoiSearch.OnSearchListener searchListener) {
        // Takes effect on the next searchTextAsync call; null stops the typed request.
        this.searchListener = searchListener;
    }
}
