// Stand-in for the map search SDK's riding route search contract.
package com.sankuai.meituan.mapsdk.search.interfaces;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteSearch;

public interface IRidingRouteSearch {
    void searchRouteAsync(RidingRouteQuery query);

    RidingRouteResult searchRoute(RidingRouteQuery query) throws MTMapException;

    void setOnSearchListener(RidingRouteSearch.OnSearchListener listener);

    void setOnSearchForJSONListener(RidingRouteSearch.OnSearchForJSONListener listener);
}
