// Stands in for the legacy locate SDK's cell strategy settings (remote config of the maker): the defaults.
package com.meituan.android.common.locate.reporter;

import android.content.Context;

public final class CellStrategyConfig {
    private static volatile CellStrategyConfig instance;

    /** Validate cells from the modern cell-info API rather than the old CellLocation. */
    public boolean useCellInfo = true;

    public static CellStrategyConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CellStrategyConfig.class) {
                if (instance == null) {
                    instance = new CellStrategyConfig();
                }
            }
        }
        return instance;
    }
}
