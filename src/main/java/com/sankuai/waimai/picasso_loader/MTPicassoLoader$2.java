package com.sankuai.waimai.picasso_loader;

import com.sankuai.meituan.mtimageloader.config.SingleConfig;
import com.sankuai.meituan.mtimageloader.listener.IOperateBeforeRequest;

/**
 * config and loader must both be set before onComplete runs. Loading happens only when the
 * pre-request step did not handle the request.
 */
class MTPicassoLoader$2 implements IOperateBeforeRequest.BeforeRequestCallback {
    public SingleConfig config;
    public MTPicassoLoader loader;

    MTPicassoLoader$2() {
    }

    @Override
    public final void onComplete(boolean isOperated) {
        if (!isOperated) {
            this.loader.load(this.config);
        }
    }
}
