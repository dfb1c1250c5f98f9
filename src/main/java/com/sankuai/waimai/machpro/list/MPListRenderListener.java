/*
 * Render listener for lists that overrides only the failure callback of IMPRenderListener.
 */
package com.sankuai.waimai.machpro.list;

import com.sankuai.waimai.machpro.IMPRenderListener;

class MPListRenderListener extends IMPRenderListener {

    @Override
    public final void onRenderFailed(Throwable e) {
        throw null;
    }
}
