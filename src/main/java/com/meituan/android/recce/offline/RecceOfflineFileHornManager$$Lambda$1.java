package com.meituan.android.recce.offline;

import java.util.Comparator;

final /* synthetic */ class RecceOfflineFileHornManager$$Lambda$1 implements Comparator {
    public static final RecceOfflineFileHornManager$$Lambda$1 INSTANCE = new RecceOfflineFileHornManager$$Lambda$1();

    public RecceOfflineFileHornManager$$Lambda$1() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments are passed swapped, so version strings sort in the reverse of compareVersion's
        // order.
        return RecceOfflineFileUtil.compareVersion((String) obj2, (String) obj);
    }
}
