package com.meituan.msi.lib.map.utils;

import android.util.Log;

import com.meituan.android.common.horn.HornCallback;

/**
 * Only logs changed configs; it never writes HornUtil's static flags.
 */
final class HornUtil$1 implements HornCallback {

    @Override
    public final void onChanged(boolean isChanged, String jsonConfig) {
        if (!isChanged) {
            return;
        }
        Log.d("msimap" ,"onChanged jsonConfig: " + jsonConfig);
        System.out.println("msimap" + " onChanged jsonConfig: " + jsonConfig);
    }

    public HornUtil$1() {}
}
