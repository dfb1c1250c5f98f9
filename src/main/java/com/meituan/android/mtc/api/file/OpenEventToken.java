/*
 * Captures MTCEvent<MTCOpenPayload> as a full generic type so Gson can deserialize open events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCOpenPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class OpenEventToken extends TypeToken<MTCEvent<MTCOpenPayload>> {
}
