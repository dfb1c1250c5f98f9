/*
 * Captures MTCEvent<MTCReadZipEntryPayload> as a full generic type so Gson can deserialize
 * zip-entry read events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCReadZipEntryPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class ReadZipEntryEventToken extends TypeToken<MTCEvent<MTCReadZipEntryPayload>> {
}
