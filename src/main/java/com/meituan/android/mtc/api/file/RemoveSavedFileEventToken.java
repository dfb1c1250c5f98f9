/*
 * Captures MTCEvent<MTCRemoveSavedFilePayload> as a full generic type so Gson can deserialize
 * remove-saved-file events despite type erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCRemoveSavedFilePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class RemoveSavedFileEventToken extends TypeToken<MTCEvent<MTCRemoveSavedFilePayload>> {
}
