/*
 * Adapter that the render delegate calls to load sub-bundles by name. When the name is empty, the
 * request goes no further and the callback receives an error map instead.
 */
package com.sankuai.waimai.machpro.list;

import android.text.TextUtils;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.container.MPRenderDelegate;

class MPListSubBundleAdapter implements MPRenderDelegate.SubBundleLoadAdapter {

    @Override
    public final void loadSubBundle(final String bundleName, final MPJSCallBack back) {
        if(!TextUtils.isEmpty(bundleName)) {
            throw null;
        }
        // Reached only for a null or empty name; a null callback means the error is not reported.
        if (back != null) {
            MachMap backInfo = new MachMap();
            backInfo.put("errorMsg", "bundleName为空");
            back.invoke(backInfo);
        }
    }

    @Override
    public final void loadGundamSubBundle(MachMap map, MPJSCallBack back) {

    }
}
