// Stand-in for the map search SDK's keyword POI search contract.
package com.sankuai.meituan.mapsdk.search.interfaces;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiQuery;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiResult;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiSearch;

public interface ITextPoiSearch {
    void searchTextAsync(TextPoiQuery query);

    TextPoiResult searchText(TextPoiQuery query) throws MTMapException;

    void setOnSearchListener(TextPoiSearch.OnSearchListener listener);

    void setOnSearchForJSONListener(TextPoiSearch.OnSearchForJSONListener listener);
}
