/*
 * Captures MTCEvent<MTCGetFilePayload> as a full generic type so Gson can deserialize get-file
 * events despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCGetFilePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class GetFileEventToken extends TypeToken<MTCEvent<MTCGetFilePayload>> {
}
