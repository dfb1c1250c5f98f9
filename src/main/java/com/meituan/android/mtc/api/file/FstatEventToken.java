/*
 * Captures MTCEvent<MTCFstatPayload> as a full generic type so Gson can deserialize fstat events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCFstatPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class FstatEventToken extends TypeToken<MTCEvent<MTCFstatPayload>> {
}
