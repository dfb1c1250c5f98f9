/*
 * Contract for fetching emotion packages and stickers, building sticker paths and supplying
 * emotion panel views. QueryParams is the request passed to fetchPackages. Its equals and hashCode
 * let two requests for the same package set and preload flag compare equal regardless of order.
 */
package com.sankuai.xm.ui.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;
import com.sankuai.xm.imui.session.view.adapter.IExtraViewAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public interface EmotionService {
    class EmotionPackage {
        public class ExtInfo {
        }
    }

    class EmotionSticker {
        public class ExtInfo {
        }
    }

    class QueryParams {
        public Collection<String> packageIds;
        public boolean preloadIntoCache = false;

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Equality needs the same class and preload flag. Package ids match when both count as
            // empty under CollectionUtils.isEmpty, or when the sizes agree and this collection
            // contains every id of the other, so [a, b] equals [b, a].
            if (obj != null && getClass() == obj.getClass()) {
                QueryParams that = (QueryParams) obj;
                return preloadIntoCache == that.preloadIntoCache && (
                        CollectionUtils.isEmpty(packageIds) ? CollectionUtils.isEmpty(that.packageIds) :
                                (!CollectionUtils.isEmpty(that.packageIds) && packageIds.size() == that.packageIds.size() && packageIds.containsAll(that.packageIds)));
            }
            return false;
        }

        @Override
        public final String toString() {
            // The value printed as mPeriodOfCacheValidity is a fixed constant, not a field, so it
            // never differs between instances.
            return "QueryParams{"
                    + "packageIds=" + packageIds
                    + ", mPeriodOfCacheValidity=" + 86400000L
                    + ", mPreloadIntoCache=" + preloadIntoCache
                    + '}';
        }

        @Override
        public final int hashCode() {
            // Only the size of packageIds enters the hash (null counts as 0), alongside a fixed
            // constant and the flag. So [a] and [z] share a hash yet are not equal, while equal
            // requests always hash alike because they have equal sizes.
            return Arrays.hashCode(new Object[]{packageIds == null ? 0 : packageIds.size(), 86400000L, preloadIntoCache});
        }
    }

    /**
     * 获取表情包
     */
    int fetchPackages(QueryParams params, Callback<List<? extends EmotionPackage>> callback);

    /**
     * 获取表情图片
     */
    int fetchSticker(@NonNull String packageId, @NonNull String stickerId, @IntRange(from = 3, to = 5) int quality, String expectFormat, Callback<EmotionSticker> callback);

    /**
     * 获取表情图片
     */
    int fetchSticker(@NonNull String packageId, @NonNull String stickerId, @IntRange(from = 3, to = 5) int quality, Callback<EmotionSticker> callback);

    /**
     * 拼接表情路径 path
     */
    String makePath(@NonNull String packageId, @Nullable String stickerId, @IntRange(from = 1, to = 5) int expectFormat);

    /**
     * 获取自定义视图
     */
    IExtraViewAdapter getCustomEmotionViewAdapter();

    /**
     * 创建表情面板视图
     */
    View createPanelView(@NonNull Context context, ViewGroup parent, EmotionPlugin plugin);

    /**
     * 获取表情包
     */
    int fetchPackages(QueryParams queryParams);
}
