// Stand-in for the irmo canvas SDK's remote downgrade switch: its result callback.
package com.sankuai.waimai.irmo.utils;

public final class InfHornHelper {
    private InfHornHelper() {
    }

    public interface DowngradeResultListener {
        void onDowngradeResult(boolean shouldDowngrade);
    }
}
