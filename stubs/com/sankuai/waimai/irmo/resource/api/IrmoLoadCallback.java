// Stands in for the effects SDK's resource-bundle load callback.
package com.sankuai.waimai.irmo.resource.api;

import com.sankuai.waimai.irmo.resource.bean.IrmoResource;

public interface IrmoLoadCallback {
    void onSuccess(IrmoResource resource);

    void onFailed(int errCode, Exception exception);
}
