// Stand-in for the map search SDK's geocode search contract.
package com.sankuai.meituan.mapsdk.search.interfaces;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeResult;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;

public interface IGeocodeSearch {
    GeocodeResult getGeocode(GeocodeQuery query) throws MTMapException;

    ReGeocodeResult getReGeocode(ReGeocodeQuery query) throws MTMapException;

    void getGeocodeAsync(GeocodeQuery query);

    void getReGeocodeAsync(ReGeocodeQuery query);

    void setOnSearchListener(GeocodeSearch.OnSearchListener listener);

    void setOnSearchForJSONListener(GeocodeSearch.OnSearchForJSONListener listener);
}
