package com.meituan.android.recce.offline;

import android.util.Log;

/**
 * Logs the outcome of a cache refresh fetch and passes nothing further.
 */
class RecceOfflineManagerDivaRule$3 implements ResourceReadyCallback {

    public RecceOfflineManagerDivaRule$3() {
    }

    @Override
    public void onResourceReady(String homeModulePath, String k, RecceOfflineManagerDivaRule.RecceOfflineSource v) {
        Log.d("RecceOfflineManagerDiva", "refreshRecceOfflineCache: 拉取离线包成功");
    }

    @Override
    public void onResourceError(String throwable) {
        Log.d("RecceOfflineManagerDiva", "refreshRecceOfflineCache: 拉取离线包失败 " + throwable);
    }
}
