/*
 * Exposes riding route search by forwarding every call to a RidingRouteSearchImpl built from the
 * given Context. searchRoute returns a RidingRouteResult or throws MTMapException, and
 * searchRouteAsync takes only the query. The two nested listener interfaces take the query, the
 * reply as a JSON string or a RidingRouteResult, and an int error code; they are registered
 * through the matching setters.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.internal.RidingRouteSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IRidingRouteSearch;

public final class RidingRouteSearch implements IRidingRouteSearch {

    private IRidingRouteSearch mRidingSearch;

    /**
     * The field is always null at this point, so every instance gets its own delegate.
     */
    public RidingRouteSearch(@NonNull Context context) {
        if (mRidingSearch == null) {
            mRidingSearch = new RidingRouteSearchImpl(context);
        }
    }

    @Override
    public void searchRouteAsync(@NonNull RidingRouteQuery query) {
        if (mRidingSearch != null) {
            mRidingSearch.searchRouteAsync(query);
        }
    }

    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        if (mRidingSearch != null) {
            mRidingSearch.setOnSearchForJSONListener(listener);
        }
    }
    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        if (mRidingSearch != null) {
            mRidingSearch.setOnSearchListener(listener);
        }
    }

    /**
     * Returns null only when there is no delegate. Otherwise the delegate's result, or its
     * MTMapException, passes through unchanged.
     */
    @Override
    public RidingRouteResult searchRoute(@NonNull RidingRouteQuery query) throws MTMapException {
        if (mRidingSearch != null) {
            return mRidingSearch.searchRoute(query);
        }
        return null;
    }

    public interface OnSearchForJSONListener {
        void onRouteSearched(RidingRouteQuery query, String result, int errorCode);
    }

    public interface OnSearchListener {
        void onRouteSearched(RidingRouteQuery query, RidingRouteResult result, int errorCode);
    }
}
