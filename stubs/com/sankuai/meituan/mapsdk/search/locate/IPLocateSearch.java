// Stand-in for the map search SDK's IP location entry: forwards to the internal implementation.
package com.sankuai.meituan.mapsdk.search.locate;

import android.content.Context;

import com.sankuai.meituan.mapsdk.internal.IPLocateSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IIPLocateSearch;

public final class IPLocateSearch implements IIPLocateSearch {
    private final IIPLocateSearch impl;

    public IPLocateSearch(Context context) {
        impl = new IPLocateSearchImpl(context);
    }

    @Override
    public IPLocateResult getIPLocate(IPLocateQuery query) throws MTMapException {
        return impl.getIPLocate(query);
    }

    @Override
    public void getIPLocateAsync(IPLocateQuery query) {
        impl.getIPLocateAsync(query);
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        impl.setOnSearchListener(listener);
    }

    public interface OnSearchListener {
        void onIPLocateSearched(IPLocateQuery query, IPLocateResult result, int errorCode);
    }
}
