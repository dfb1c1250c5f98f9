/*
 * Captures MTCEvent<MTCWritePayload> as a full generic type so Gson can deserialize write events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCWritePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class WriteEventToken extends TypeToken<MTCEvent<MTCWritePayload>> {
}
