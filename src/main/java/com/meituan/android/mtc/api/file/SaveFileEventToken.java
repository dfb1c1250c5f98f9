/*
 * Captures MTCEvent<MTCSaveFilePayload> as a full generic type so Gson can deserialize save-file
 * events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCSaveFilePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class SaveFileEventToken extends TypeToken<MTCEvent<MTCSaveFilePayload>> {
}
