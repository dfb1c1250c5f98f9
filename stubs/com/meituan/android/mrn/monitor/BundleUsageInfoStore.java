// Stand-in for MRN's bundle-usage records, kept in MRN's CIP storage by bundle name.
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;

public final class BundleUsageInfoStore {
    private static volatile BundleUsageInfoStore instance;

    @SuppressWarnings("rawtypes")
    public final LocalCacheMap usageMap;

    private BundleUsageInfoStore() {
        usageMap = new LocalCacheMap<>(AppContextGetter.getContext(), MRNCIPStorageCenter.getStorage(AppContextGetter.getContext()),
                "BundleUsageInfo", new IStringConverter<BundleUsageInfo>() {
                    @Override
                    public String toString(BundleUsageInfo origin) {
                        return ConversionUtil.toJson(origin);
                    }

                    @Override
                    public BundleUsageInfo fromString(String result) {
                        return ConversionUtil.fromJson(result, BundleUsageInfo.class);
                    }
                });
    }

    public static BundleUsageInfoStore getInstance() {
        if (instance == null) {
            synchronized (BundleUsageInfoStore.class) {
                if (instance == null) {
                    instance = new BundleUsageInfoStore();
                }
            }
        }
        return instance;
    }
}
