/*
 * Captures MTCEvent<MTCReadFilePayload> as a full generic type so Gson can deserialize read-file
 * events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCReadFilePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class ReadFileEventToken extends TypeToken<MTCEvent<MTCReadFilePayload>> {
}
