package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPStorageHandleListener;

/**
 * Both callbacks ignore the result, so a failed write is neither retried nor logged.
 */
class CacheManager$5 implements ICIPStorageHandleListener {
    public CacheManager$5() {
    }

    @Override
    public final void onGetFinish(boolean success, String key, CIPStorageConfig config, String fileName, Object result) {
    }

    @Override
    public final void onSetFinish(boolean success, String key, CIPStorageConfig config, String fileName) {
    }
}
