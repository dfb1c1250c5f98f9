package com.sankuai.common.utils.permissionner;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;

class PermissionnerInfoRecorder {
    public final CIPStorageCenter storage;

    public PermissionnerInfoRecorder(@NonNull CIPStorageCenter storage) {
        this.storage = storage;
    }

    /**
     * Stores the per-group flag under a key built from group and "_never_ask". Nothing is written
     * when that key is null.
     */
    public final void setNeverAsk(String group, boolean neverAsk) {
        String key = group + "_never_ask";
        if (key != null) {
            storage.setBoolean(key, neverAsk);
        }
    }
}
