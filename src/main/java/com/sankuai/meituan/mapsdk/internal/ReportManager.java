/*
 * Static helpers for search error reporting: one turns a request URL into a short API name, the
 * other writes a single error line to LogCenter with the query serialized by Gson.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;

final class ReportManager {
    /**
     * A null URL, or one with no path, gives ""; for example ".../v1/routeplan/riding" gives
     * "routeplan/riding".
     */
    public static String extractApi(String url) {
        String path;
        if (url != null && (path = Uri.parse(url).getPath()) != null) {
            return path.replace("/v1/", "");
        }
        return "";
    }

    /**
     * Skips logging when the api is empty or params is null; otherwise exception must be non-null.
     */
    public static void logError(String api, Object params, MTMapException exception) {
        if (!TextUtils.isEmpty(api) && params != null) {
            LogCenter.log(String.format("Search Error. api: %s, code: %s, reason: %s, params: %s", api, Integer.valueOf(exception.getCode()), exception.getReason(), new Gson().toJson(params)));
        }
    }

    public ReportManager() {
    }
}
