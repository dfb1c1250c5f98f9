// Stand-in for the map search SDK's base of the search implementations: BaseSearch's client and builders under the names they use.
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IStarShip;

import java.util.Map;

abstract class AbstractSearch extends BaseSearch {
    public final IStarShip httpClient;

    AbstractSearch(Context context) {
        super(context);
        httpClient = starShip;
    }

    public final Map<String, Object> buildParams(Object query, boolean needSecret) {
        return toParamMap(query, needSecret);
    }

    public final IRequest.IRequestBody buildBody(Object body) {
        return toRequestBody(body);
    }
}
