/*
 * Captures MTCEvent<MTCAppendFilePayload> as a full generic type so Gson can deserialize
 * append-file events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCAppendFilePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class AppendFileEventToken extends TypeToken<MTCEvent<MTCAppendFilePayload>> {
}
