/*
 * Deprecated callback through which a host supplies a user id, a city id and a package hash.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

import androidx.annotation.NonNull;

@Deprecated
public interface ISnifferCallback {

    /**
     * 获取用户id
     */
    @NonNull
    String getUserId();

    /**
     * 获取城市id
     */
    String getCityId();

    /**
     * 获取 apk hash
     */
    String getApkHash();


}
