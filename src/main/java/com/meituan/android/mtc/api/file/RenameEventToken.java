/*
 * Captures MTCEvent<MTCRenamePayload> as a full generic type so Gson can deserialize rename events
 * despite erasure.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCRenamePayload;
import com.meituan.android.mtc.api.framework.MTCEvent;

class RenameEventToken extends TypeToken<MTCEvent<MTCRenamePayload>> {
}
