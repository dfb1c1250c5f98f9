/*
 * Public entry point for forward and reverse geocoding that forwards every call, synchronous or
 * asynchronous, to a GeocodeSearchImpl built from the given Context. Synchronous methods return
 * the delegate's result or let its MTMapException propagate; asynchronous ones return nothing. The
 * nested listener interfaces describe the two callback shapes, parsed result objects or raw JSON
 * strings, each paired with the originating query and an error code.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.internal.GeocodeSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

/**
 * 地理编码与逆地理编码查询接口
 */
public final class GeocodeSearch implements IGeocodeSearch {

    private IGeocodeSearch mGeocodeSearch;

    public GeocodeSearch(@NonNull Context context) {
        // The field is still null when the constructor runs, so this check always passes and one
        // delegate is created per instance.
        if (null == mGeocodeSearch) {
            mGeocodeSearch = new GeocodeSearchImpl(context);
        }
    }

    @Override
    public GeocodeResult getGeocode(@NonNull GeocodeQuery query) throws MTMapException {
        // The null guards make these methods return null or do nothing instead of throwing if the
        // delegate is missing; with the constructor above it is set.
        if (null != mGeocodeSearch) {
            return mGeocodeSearch.getGeocode(query);
        }
        return null;
    }

    @Override
    public ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery query) throws MTMapException {
        if (null != mGeocodeSearch) {
            return mGeocodeSearch.getReGeocode(query);
        }
        return null;
    }

    @Override
    public void getGeocodeAsync(@NonNull GeocodeQuery query) {
        if (null != mGeocodeSearch) {
            mGeocodeSearch.getGeocodeAsync(query);
        }
    }

    @Override
    public void getReGeocodeAsync(@NonNull ReGeocodeQuery query) {
        if (null != mGeocodeSearch) {
            mGeocodeSearch.getReGeocodeAsync(query);
        }
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        // Registers the listener on the delegate; the async methods here take no listener argument
        // themselves.
        if (null != mGeocodeSearch) {
            mGeocodeSearch.setOnSearchListener(listener);
        }
    }

    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        if (null != mGeocodeSearch) {
            mGeocodeSearch.setOnSearchForJSONListener(listener);
        }
    }

    /**
     * 查询结果回调
     * 获取到地理编码或逆地理编码结果，回调此方法。
     */
    public interface OnSearchListener {

        /**
         * 地理编码结果回调
         *
         * @param result    地理编码结果
         * @param errorCode 错误码
         */
        void onGeocodeSearched(GeocodeQuery query, GeocodeResult result, int errorCode);

        /**
         * 逆地理编码结果回调
         *
         * @param result    逆地理编码结果
         * @param errorCode 错误码
         */
        void onReGeocodeSearched(ReGeocodeQuery query, ReGeocodeResult result, int errorCode);
    }

    /**
     * 原始查询结果回调
     */
    public interface OnSearchForJSONListener {

        /**
         * 地理编码结果回调
         *
         * @param json      地理编码结果
         * @param errorCode 错误码
         */
        void onGeocodeSearched(GeocodeQuery query, String json, int errorCode);

        /**
         * 逆地理编码结果回调
         *
         * @param json      逆地理编码结果
         * @param errorCode 错误码
         */
        void onReGeocodeSearched(ReGeocodeQuery query, String json, int errorCode);
    }
}
