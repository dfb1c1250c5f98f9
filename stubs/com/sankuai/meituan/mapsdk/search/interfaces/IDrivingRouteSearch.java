// Stand-in for the map search SDK's driving route search contract.
package com.sankuai.meituan.mapsdk.search.interfaces;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteSearch;

public interface IDrivingRouteSearch {
    void searchRouteAsync(DrivingRouteQuery query);

    DrivingRouteResult searchRoute(DrivingRouteQuery query) throws MTMapException;

    void setOnSearchListener(DrivingRouteSearch.OnSearchListener listener);

    void setOnSearchForJSONListener(DrivingRouteSearch.OnSearchForJSONListener listener);
}
