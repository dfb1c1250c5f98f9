// Stand-in for MRN's holder of the latest update-check answer (the update server is the maker's: none has come, so the list is empty).
package com.meituan.android.mrn.update;

import java.util.ArrayList;
import java.util.List;

public final class MRNBundleConfigManager {
    public static volatile List<ResponseBundle> bundleList = new ArrayList<>();

    private MRNBundleConfigManager() {
    }
}
