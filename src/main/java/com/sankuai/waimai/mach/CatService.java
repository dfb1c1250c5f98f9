/*
 * Monitoring service built on BaseMonitorService. It is constructed from the shared application
 * context and the app id that MachSDKInit derives from that context. It reports the device UUID,
 * fetched synchronously, as its union id.
 */
package com.sankuai.waimai.mach;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.uuid.GetUUID;

public final class CatService extends BaseMonitorService {
    /**
     * Read once when the class initializes, so a context set on ContextSingleton later is not
     * picked up unless this field is reassigned.
     */
    public static Context appContext = ContextSingleton.context;

    public CatService() {
        super(appContext, MachSDKInit.getAppId(appContext));
    }

    public static CatService getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, because the nested class
     * initializes lazily.
     */
    public static final class Singleton {
        @SuppressLint("StaticFieldLeak")
        public static final CatService INSTANCE = new CatService();
    }

    @Override
    public final String getUnionid() {
        return GetUUID.getInstance().getSyncUUID(appContext, null);
    }
}
