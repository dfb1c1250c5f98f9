package com.sankuai.meituan.mapsdk.search.routeplan;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.internal.WalkingRouteSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IWalkingRouteSearch;

/**
 * Walking search api
 */

public final class WalkingRouteSearch implements IWalkingRouteSearch {

    /**
     * Every public method forwards to this object, and the class holds no other state.
     */
    private IWalkingRouteSearch mWalkingSearch;

    /**
     * Constructor
     * @param context Android context
     */
    public WalkingRouteSearch(@NonNull Context context) {
        // The implementation is built from the given context, and every later call goes through
        // it.
        if(mWalkingSearch == null) {
            mWalkingSearch = new WalkingRouteSearchImpl(context);
        }
    }

    /**
     * walking route planning asynchronous search
     *
     * @param walkingRouteQuery walking route planning query
     */
    @Override
    public void searchRouteAsync(@NonNull WalkingRouteQuery walkingRouteQuery) {
        // Nothing is returned here. The outcome goes to whichever listener was set through
        // setOnSearchListener or setOnSearchForJSONListener.
        if(mWalkingSearch != null) {
            mWalkingSearch.searchRouteAsync(walkingRouteQuery);
        }
    }

    /**
     * walking route planning asynchronous search result
     */
    public interface OnSearchListener {

        /**
         * @param walkingRouteQuery walking route planning asynchronous search query
         * @param walkingRouteResult walking route planning asynchronous search result
         * @param errorCode The error code value
         */
        void onRouteSearched(WalkingRouteQuery walkingRouteQuery, WalkingRouteResult walkingRouteResult, int errorCode);
    }

    /**
     * walking route planning asynchronous search result as a JSON string
     */
    public interface OnSearchForJSONListener {

        /**
         * @param walkingRouteQuery walking route planning asynchronous Search query
         * @param result walking route planning asynchronous search result as a JSON string
         * @param errorCode The error code value
         */
        void onRouteSearched(WalkingRouteQuery walkingRouteQuery, String result, int errorCode);
    }

    /**
     * Set up for walking route planning asynchronous search Query monitor
     *
     * @param listener walking route planning asynchronous search Query monitor
     */
    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        // The listener goes straight to the implementation, and this class keeps no copy of it.
        if(mWalkingSearch != null) {
            mWalkingSearch.setOnSearchForJSONListener(listener);
        }
    }

    /**
     * Walking route planning stream asynchronous search query monitoring
     * @param listener Walking route planning stream asynchronous search query monitoring
     */
    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        // This receives the parsed WalkingRouteResult, while the JSON listener receives the raw
        // result string.
        if(mWalkingSearch != null) {
            mWalkingSearch.setOnSearchListener(listener);
        }
    }

    /**
     * walking route planning synchronous search
     *
     * @param walkingRouteQuery walking route planning synchronous search query
     * @return the search result, or null if no search implementation is available
     * @throws MTMapException sdk internal error code
     */
    @Override
    public WalkingRouteResult searchRoute(@NonNull WalkingRouteQuery walkingRouteQuery) throws MTMapException {
        // Returns the result directly instead of through a listener, and failures come back as
        // MTMapException.
        if(mWalkingSearch != null) {
            return mWalkingSearch.searchRoute(walkingRouteQuery);
        }
        return null;
    }


}
