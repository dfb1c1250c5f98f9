/*
 * Host apps implement this so that MsiMapiSendRequest can obtain an MApiService through
 * ServiceLoader.
 */
package com.dianping.mapi.msi;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;

public interface IMapiServiceProvider {
    /**
     * 业务方需要使用MSI的activity调用该代码  目前MsiMapiSendRequest用到这个
     */
    MApiService getMapiService(Context runContext);
}
