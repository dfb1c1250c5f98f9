package com.meituan.android.recce.offline;

import java.util.Comparator;

final /* synthetic */ class RecceOfflineFilePresetManager$$Lambda$2 implements Comparator {
    public static final RecceOfflineFilePresetManager$$Lambda$2 $instance = new RecceOfflineFilePresetManager$$Lambda$2();

    public RecceOfflineFilePresetManager$$Lambda$2() {
    }

    @Override
    public final int compare(Object first, Object second) {
        RecceOfflineFilePreset recceOfflineFilePreset = (RecceOfflineFilePreset) first;
        return RecceOfflineFileUtil.compareVersion(((RecceOfflineFilePreset) second).getVersion(), recceOfflineFilePreset.getVersion());
    }
}
