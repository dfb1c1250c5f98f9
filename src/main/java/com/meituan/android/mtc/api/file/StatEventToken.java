/*
 * Captures MTCEvent<MTCStatPayload> as a full generic type so Gson can deserialize stat events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCStatPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class StatEventToken extends TypeToken<MTCEvent<MTCStatPayload>> {
}
