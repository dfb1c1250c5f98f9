// Stand-in for the map search SDK's IP location contract.
package com.sankuai.meituan.mapsdk.search.interfaces;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateQuery;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateResult;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateSearch;

public interface IIPLocateSearch {
    IPLocateResult getIPLocate(IPLocateQuery query) throws MTMapException;

    void getIPLocateAsync(IPLocateQuery query);

    void setOnSearchListener(IPLocateSearch.OnSearchListener listener);
}
