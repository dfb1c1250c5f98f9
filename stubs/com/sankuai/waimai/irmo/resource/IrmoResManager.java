// Stands in for the effects SDK's resource-bundle manager (bundles come from the maker's delivery server): no bundle is delivered here, so loads fail.
package com.sankuai.waimai.irmo.resource;

import com.sankuai.waimai.irmo.resource.api.IrmoLoadCallback;

public class IrmoResManager {
    public static final IrmoResManager instance = new IrmoResManager();

    public boolean isTestEnv() {
        return false;
    }

    public void loadIrmoResource(String bundleId, IrmoLoadCallback callback) {
        if (callback != null) {
            callback.onFailed(-1, null);
        }
    }
}
