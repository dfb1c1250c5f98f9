// Stands in for the storage SDK's DIO access recorder: keeps the "cips.dio.access" channel where
// the cleaners read when a bundle was first used.
package com.meituan.android.cipstorage;

import android.content.Context;

public final class DioAccessRecorder {
    public final CIPStorageCenter accessStorage;

    public DioAccessRecorder(Context context) {
        accessStorage = CIPStorageCenter.instance(context, "cips.dio.access");
    }
}
