// Stand-in for the irmo resource manager's load callback.
package com.sankuai.waimai.irmo.resource.api;

import com.sankuai.waimai.irmo.resource.bean.IrmoResource;

public interface IrmoLoadCallback {
    void onSuccess(IrmoResource resource);

    void onFailed(int errCode, Exception exception);
}
