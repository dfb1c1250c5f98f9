/*
 * Captures MTCEvent<MTCRmdirPayload> as a full generic type so Gson can deserialize rmdir events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCRmdirPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class RmdirEventToken extends TypeToken<MTCEvent<MTCRmdirPayload>> {
}
