/*
 * Returns preferences named "map_locate_" plus a business name, backed by CIPStorageCenter, or
 * null when no context is available after initializing MapFoundation.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;

public class LocatePreferences {
    public static SharedPreferences getSharedPreferences(String businessName) {
        // Init runs on every call, before MapFoundation.context is read below.
        MapFoundation.init(AppContextProvider.getContext());
        String spName = "map_locate_" + businessName;
        Context context = MapFoundation.context;
        return context == null ? null : CIPStorageCenter.instance(context, spName, 2).asSharedPreferences();
    }
}
