/*
 * Captures MTCEvent<MTCClosePayload> as a full generic type so Gson can deserialize close events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCClosePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class CloseEventToken extends TypeToken<MTCEvent<MTCClosePayload>> {
}
