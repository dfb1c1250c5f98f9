// Stands in for the cashier's UnionPay status recorder (cashier.base.utils.UpsePayAndUnionflashPayAnalyeUtils):
// keeps the recorded scenes in memory (reports are local here).
package com.meituan.android.cashier.base.utils;

import java.util.ArrayList;
import java.util.List;

public final class UpsePayAndUnionflashPayAnalyeUtils {
    public static boolean recordEnabled;
    public static final List<String> recordedScenes = new ArrayList<>();

    private UpsePayAndUnionflashPayAnalyeUtils() {
    }

    public static synchronized void recordStatus(String scene) {
        recordedScenes.add(scene);
    }
}
