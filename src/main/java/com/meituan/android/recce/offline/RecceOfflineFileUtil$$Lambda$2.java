package com.meituan.android.recce.offline;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.Comparator;

final /* synthetic */ class RecceOfflineFileUtil$$Lambda$2 implements Comparator {
    public static final RecceOfflineFileUtil$$Lambda$2 $instance = new RecceOfflineFileUtil$$Lambda$2();

    public RecceOfflineFileUtil$$Lambda$2() {
    }

    @Override
    public final int compare(Object first, Object second) {
        DDResource resource = (DDResource) first;
        // Sorts resources by version descending: second is compared against first, so the highest
        // version comes first.
        return RecceOfflineFileUtil.compareVersion(((DDResource) second).getVersion(), resource.getVersion());
    }
}
