/*
 * Captures MTCEvent<MTCCopyFilePayload> as a full generic type so Gson can deserialize copy-file
 * events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCCopyFilePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class CopyFileEventToken extends TypeToken<MTCEvent<MTCCopyFilePayload>> {
}
