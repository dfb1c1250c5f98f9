/*
 * Captures MTCEvent<MTCReadPayload> as a full generic type so Gson can deserialize read events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCReadPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class ReadEventToken extends TypeToken<MTCEvent<MTCReadPayload>> {
}
