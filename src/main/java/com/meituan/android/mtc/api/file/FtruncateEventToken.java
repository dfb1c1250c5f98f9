/*
 * Captures MTCEvent<MTCFtruncatePayload> as a full generic type so Gson can deserialize ftruncate
 * events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCFtruncatePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class FtruncateEventToken extends TypeToken<MTCEvent<MTCFtruncatePayload>> {
}
