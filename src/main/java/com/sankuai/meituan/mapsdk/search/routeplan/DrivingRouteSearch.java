/*
 * Exposes driving route search by forwarding every call to a DrivingRouteSearchImpl built from the
 * given Context. A search can run through searchRoute, which returns a DrivingRouteResult or
 * throws MTMapException, or through searchRouteAsync. The two nested listener interfaces take the
 * query, the reply as a JSON string or a DrivingRouteResult, and an int error code; they are
 * registered through the matching setters.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.internal.DrivingRouteSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IDrivingRouteSearch;

public final class DrivingRouteSearch implements IDrivingRouteSearch {

    private IDrivingRouteSearch mDrivingSearch;

    /**
     * The field is always null at this point, so every instance builds its own delegate.
     */
    public DrivingRouteSearch(@NonNull Context context) {
        if (mDrivingSearch == null) {
            mDrivingSearch = new DrivingRouteSearchImpl(context);
        }
    }

    @Override
    public void searchRouteAsync(@NonNull DrivingRouteQuery query) {
        if (mDrivingSearch != null) {
            mDrivingSearch.searchRouteAsync(query);
        }
    }

    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        if (mDrivingSearch != null) {
            mDrivingSearch.setOnSearchForJSONListener(listener);
        }
    }
    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        if (mDrivingSearch != null) {
            mDrivingSearch.setOnSearchListener(listener);
        }
    }

    /**
     * Returns null only when no delegate exists. Otherwise the delegate's result, or its
     * MTMapException, passes through unchanged.
     */
    @Override
    public DrivingRouteResult searchRoute(@NonNull DrivingRouteQuery query) throws MTMapException {
        if (mDrivingSearch != null) {
            return mDrivingSearch.searchRoute(query);
        }
        return null;
    }

    public interface OnSearchForJSONListener {
        void onRouteSearched(DrivingRouteQuery query, String result, int errorCode);
    }

    public interface OnSearchListener {
        void onRouteSearched(DrivingRouteQuery query, DrivingRouteResult result, int errorCode);
    }
}
