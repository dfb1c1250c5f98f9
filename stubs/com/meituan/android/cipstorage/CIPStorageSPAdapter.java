// Stand-in for CIPStorage's SharedPreferences view of a channel: the channel's CIPStorageCenter as preferences.
package com.meituan.android.cipstorage;

import android.content.SharedPreferences;

public final class CIPStorageSPAdapter {
    private CIPStorageSPAdapter() {
    }

    public static SharedPreferences getInstance(String channel) {
        CIPStorageCenter center = CIPStorageContext.context != null
                ? CIPStorageCenter.instance(CIPStorageContext.context, channel)
                : new CIPStorageCenter(channel, CIPStorageCenter.MODE_MULTI_PROCESS);
        return center.asSharedPreferences();
    }
}
