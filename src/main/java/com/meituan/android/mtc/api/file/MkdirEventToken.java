/*
 * Captures MTCEvent<MTCMkdirPayload> as a full generic type so Gson can deserialize mkdir events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCMkdirPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class MkdirEventToken extends TypeToken<MTCEvent<MTCMkdirPayload>> {
}
