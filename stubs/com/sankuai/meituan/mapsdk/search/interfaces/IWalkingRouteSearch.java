// Stand-in for the map search SDK's walking route search contract.
package com.sankuai.meituan.mapsdk.search.interfaces;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteSearch;

public interface IWalkingRouteSearch {
    void searchRouteAsync(WalkingRouteQuery query);

    WalkingRouteResult searchRoute(WalkingRouteQuery query) throws MTMapException;

    void setOnSearchListener(WalkingRouteSearch.OnSearchListener listener);

    void setOnSearchForJSONListener(WalkingRouteSearch.OnSearchForJSONListener listener);
}
