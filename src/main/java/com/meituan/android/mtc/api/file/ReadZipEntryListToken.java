/*
 * Captures List<MTCReadZipEntryPayload.Entry> so that Gson turns each JSON array element into an
 * Entry.
 */
package com.meituan.android.mtc.api.file;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.file.payload.MTCReadZipEntryPayload;

import java.util.List;

class ReadZipEntryListToken extends TypeToken<List<MTCReadZipEntryPayload.Entry>> {
}
