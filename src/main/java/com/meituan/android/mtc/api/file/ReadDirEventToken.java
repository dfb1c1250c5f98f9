/*
 * Captures MTCEvent<MTCReadDirPayload> as a full generic type so Gson can deserialize read-dir
 * events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCReadDirPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class ReadDirEventToken extends TypeToken<MTCEvent<MTCReadDirPayload>> {
}
