/*
 * Keeps one PageInfo per bid in a process-wide singleton map, so that the setters can build up
 * cid, channel name and val_lab for a bid before a single queryCache call takes the record out.
 * The setters create records lazily through getPageInfo, while getCid only reads and never creates
 * one. Because queryCache removes the entry, the next setter for that bid starts a fresh PageInfo.
 */
package com.meituan.android.common.statistics.pageinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：页面数据缓存，采用ConcurrentHashMap线程安全集合类
 */
public class PageInfoCache {
    @NonNull
    private final Map<String, PageInfo> mPageInfoCacheMap = new ConcurrentHashMap<String, PageInfo>() {
        @Override
        public PageInfo put(@NonNull String key, @NonNull PageInfo value) {
            if (TextUtils.isEmpty(key) || value == null) {
                return null;
            }
            return super.put(key, value);
        }
    };

    @NonNull
    private PageInfo getPageInfo(@NonNull String bid) {
        PageInfo pv = mPageInfoCacheMap.get(bid);
        // The get-then-putIfAbsent sequence keeps creation atomic. When two threads race, the
        // loser adopts the winner's instance, so no writes land on a discarded PageInfo.
        if (pv == null) {
            pv = new PageInfo();
            PageInfo existing = mPageInfoCacheMap.putIfAbsent(bid, pv);
            if (existing != null) {
                pv = existing;
            }
        }
        return pv;
    }

    public String getCid(String bid) {
        if (TextUtils.isEmpty(bid)) {
            return null;
        }
        PageInfo pageInfo = mPageInfoCacheMap.get(bid);
        if (pageInfo != null) {
            return pageInfo.getCid();
        }
        return null;
    }

    public void setCid(String bid, String cid) {
        if (TextUtils.isEmpty(bid)) {
            return;
        }
        PageInfo pv = getPageInfo(bid);
        pv.setCid(cid);
    }

    public void setDefaultChannelName(String bid, String channelName) {
        if (TextUtils.isEmpty(bid)) {
            return;
        }
        PageInfo pv = getPageInfo(bid);
        pv.setChannelName(channelName);
    }

    public void setValLab(String bid, Map<String, Object> valLab) {
        if (TextUtils.isEmpty(bid)) {
            return;
        }
        PageInfo pv = getPageInfo(bid);
        pv.addValLab(valLab);
    }

    private PageInfoCache() {
    }

    public static PageInfoCache getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final PageInfoCache INSTANCE = new PageInfoCache();

        private Holder() {
        }
    }

    @Nullable
    public PageInfo queryCache(@Nullable String bid) {
        if (bid != null) {
            // Removing rather than reading hands the record to the caller. A second query for the
            // same bid returns null until a setter recreates the record.
            return mPageInfoCacheMap.remove(bid);
        }
        return null;
    }

}
