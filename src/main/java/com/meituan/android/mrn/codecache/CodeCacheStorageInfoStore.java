/*
 * Persists CodeCacheStorageInfo records in a LocalCacheMap named "CodeCacheStorageInfo" on the MRN
 * CIP storage, converting each record to and from JSON with ConversionUtil. getInfos returns the
 * map's values, which ClearOutOfDateCodeCacheTask scans to find stale caches.
 */
package com.meituan.android.mrn.codecache;

import android.content.Context;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;

import java.util.Collection;

public class CodeCacheStorageInfoStore {

    public LocalCacheMap<CodeCacheStorageInfo> infoCache;

    public CodeCacheStorageInfoStore(Context context) {
        infoCache = new LocalCacheMap<>(
                context,
                MRNCIPStorageCenter.getStorage(context),
                "CodeCacheStorageInfo",
                new IStringConverter<CodeCacheStorageInfo>() {
                    @Override
                    public String toString(CodeCacheStorageInfo origin) {
                        return ConversionUtil.toJson(origin);
                    }

                    @Override
                    public CodeCacheStorageInfo fromString(String result) {
                        return ConversionUtil.fromJson(result, CodeCacheStorageInfo.class);
                    }
                });
    }

    public final Collection<CodeCacheStorageInfo> getInfos() {
        return infoCache.values();
    }
}
