package com.meituan.android.pay.common.component.container.service;

import android.content.Intent;

/**
 * DOMAIN 业务服务
 */
public interface DomainService {
    /**
     * 降级
     */
    public void downgrade(Intent data);

    /**
     * 返回加载结果
     */
    public void onLoadResult();
}
