// Stand-in for the irmo resource bundle manager (bundles come from the maker's server): none is available here.
package com.sankuai.waimai.irmo.resource;

import com.sankuai.waimai.irmo.resource.api.IrmoLoadCallback;

public class IrmoResManager {
    public static final IrmoResManager instance = new IrmoResManager();
    public static final int ERROR_NOT_AVAILABLE = -1;

    public boolean isTestEnv() {
        return false;
    }

    public void loadIrmoResource(String bundleId, IrmoLoadCallback callback) {
        if (callback != null) {
            callback.onFailed(ERROR_NOT_AVAILABLE, null);
        }
    }
}
