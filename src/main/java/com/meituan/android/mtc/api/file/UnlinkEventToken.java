/*
 * Captures MTCEvent<MTCUnlinkPayload> as a full generic type so Gson can deserialize unlink events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCUnlinkPayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class UnlinkEventToken extends TypeToken<MTCEvent<MTCUnlinkPayload>> {
}
