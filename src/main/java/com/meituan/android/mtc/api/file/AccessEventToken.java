/*
 * Captures MTCEvent<MTCAccessPayload> as a full generic type so Gson can deserialize access events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCAccessPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class AccessEventToken extends TypeToken<MTCEvent<MTCAccessPayload>> {
}
