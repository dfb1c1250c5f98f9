/*
 * Offers keyword POI search by forwarding each call to a TextPoiSearchImpl built from the given
 * Context. Results come either from the blocking searchText call or through listeners, with a
 * separate listener for results in JSON form.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.internal.TextPoiSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.ITextPoiSearch;

public final class TextPoiSearch implements ITextPoiSearch {
    private ITextPoiSearch mTextSearch;

    /**
     * 在指定上下文创建 [关键字POI搜索] 对象
     *
     * @param context 上下文对象
     */
    public TextPoiSearch(@NonNull Context context) {
        // The field is always null in a new object, so this check always passes and each instance
        // creates its own delegate.
        if (mTextSearch == null) {
            mTextSearch = new TextPoiSearchImpl(context);
        }
    }

    /**
     * 异步关键字查询POI搜索结果
     *
     * @param textQuery {@link TextPoiQuery}
     * @see OnSearchListener
     */
    @Override
    public void searchTextAsync(@NonNull TextPoiQuery textQuery) {
        if (mTextSearch != null)
            mTextSearch.searchTextAsync(textQuery);
    }

    /**
     * 关键字查询POI搜索结果回调接口
     *
     * @param searchListener {@link OnSearchListener}
     */
    @Override
    public void setOnSearchListener(OnSearchListener searchListener) {
        if (mTextSearch != null)
            mTextSearch.setOnSearchListener(searchListener);
    }

    /**
     * 同步关键字查询POI搜索结果
     *
     * @param textQuery {@link TextPoiQuery}
     * @return {@link TextPoiResult}
     */
    @Override
    public TextPoiResult searchText(@NonNull TextPoiQuery textQuery) throws MTMapException {
        // Returns null only when no delegate exists; an MTMapException from the delegate passes
        // through to the caller.
        return mTextSearch != null ? mTextSearch.searchText(textQuery) : null;
    }

    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener searchForJSONListener) {
        mTextSearch.setOnSearchForJSONListener(searchForJSONListener);
    }

    public interface OnSearchForJSONListener {
        void onPoiSearched(TextPoiQuery query, String json, int code);
    }

    public interface OnSearchListener {
        void onPoiSearched(TextPoiQuery query, TextPoiResult result, int code);
    }
}
