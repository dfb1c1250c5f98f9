/*
 * Captures MTCEvent<MTCTruncatePayload> as a full generic type so Gson can deserialize truncate
 * events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCTruncatePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class TruncateEventToken extends TypeToken<MTCEvent<MTCTruncatePayload>> {
}
