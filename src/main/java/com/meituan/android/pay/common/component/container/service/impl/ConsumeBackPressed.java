/*
 * Shared back-press subscriber that always reports the event as consumed, so a subscribed
 * container swallows back presses.
 */
package com.meituan.android.pay.common.component.container.service.impl;

import com.meituan.android.pay.base.define.lifecycle.OnBackPressed;

final class ConsumeBackPressed implements OnBackPressed {

    static final ConsumeBackPressed INSTANCE = new ConsumeBackPressed();

    @Override
    public final boolean onBackPressing() {
        // 消费返回事件
        return true;
    }
}
