package com.meituan.android.privacy.interfaces;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * 拦截规则检查器
 *
 */

public interface INetFilter {

    /**
     * Status Codes
     */
    interface IStatusCode {
    }

    /**
     * Privacy Types
     */
    interface IPrivacyType {
    }

    /**
     * 拦截结果
     */
    interface IFilterResult {
        /**
         * 返回码
         **/
        int statusCode();

        /**
         * 原始 URL
         **/
        String originURL();

        /**
         * 过滤后的 URL
         **/
        @Nullable
        String filteredURL();

        /**
         * rules
         **/
        @Nullable
        String rules();

        /**
         * 是否精确匹配
         **/
        boolean isExactlyMatched();

        /**
         * 此 URL 请求支持的隐私类型
         **/
        long supportedPrivacyTypesForURL();

        /**
         * 请求中包含的非法隐私类型
         **/
        long illegalPrivacyTypes();
    }

    /**
     * 检查规则并过滤参数
     * <p>
     * 提供了检查网络请求 URL 对 隐私接口是否有数据安全问题的能力
     *
     * @param url 网络请求 URL
     * @return {@link IFilterResult} 拦截后的结果
     */
    @WorkerThread
    IFilterResult checkAndFilterURL(@NonNull String url);

    /**
     * 查询此 URL 支持的隐私类型
     * <p>
     * 提供了检查网络请求 URL 支持的隐私类型
     *
     * @param url 网络请求 URL
     * @return 隐私类型 {@link IPrivacyType}
     **/
    @AnyThread
    long supportedPrivacyTypesForURL(@NonNull String url);
}
