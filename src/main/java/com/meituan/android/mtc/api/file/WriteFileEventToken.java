/*
 * Captures MTCEvent<MTCWriteFilePayload> as a full generic type so Gson can deserialize write-file
 * events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCWriteFilePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class WriteFileEventToken extends TypeToken<MTCEvent<MTCWriteFilePayload>> {
}
