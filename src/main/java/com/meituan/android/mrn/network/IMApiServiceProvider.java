/*
 * Supplies an MApiService instance for a given Android Context.
 */
package com.meituan.android.mrn.network;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;

public interface IMApiServiceProvider {
    /**
     * 生成Apiservice实例
     */
    MApiService get(Context context);
}
