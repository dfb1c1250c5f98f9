package com.meituan.android.recce.offline;

import java.util.Comparator;

final /* synthetic */ class RecceOfflineFileHornManager$$Lambda$2 implements Comparator {
    public static final RecceOfflineFileHornManager$$Lambda$2 INSTANCE = new RecceOfflineFileHornManager$$Lambda$2();

    public RecceOfflineFileHornManager$$Lambda$2() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Compares the horns' versions with arguments swapped, giving the reverse of
        // compareVersion's order.
        return RecceOfflineFileUtil.compareVersion(((RecceOfflineFileHorn) obj2).getVersion(), ((RecceOfflineFileHorn) obj).getVersion());
    }
}
