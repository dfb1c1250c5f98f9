/*
 * Hook run before a request: beforeRequest receives the SingleConfig and reports completion
 * through the nested callback's success flag.
 */
package com.sankuai.meituan.mtimageloader.listener;

import com.sankuai.meituan.mtimageloader.config.SingleConfig;

public interface IOperateBeforeRequest {
    void beforeRequest(SingleConfig singleConfig, BeforeRequestCallback beforeRequestCallback);

    public interface BeforeRequestCallback {
        void onComplete(boolean success);
    }
}
