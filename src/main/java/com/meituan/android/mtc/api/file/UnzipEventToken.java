/*
 * Captures MTCEvent<MTCUnzipPayload> as a full generic type so Gson can deserialize unzip events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCUnzipPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class UnzipEventToken extends TypeToken<MTCEvent<MTCUnzipPayload>> {
}
