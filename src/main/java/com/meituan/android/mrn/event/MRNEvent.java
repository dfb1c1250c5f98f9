/*
 * Base for MRN event types: subclasses supply the group and the handling, while synchronous
 * receipt is refused by default.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.IEmitLimitConfig;
import com.meituan.android.mrn.utils.event.IEvent;

/**
 * 特定于MRN的场景，实现了线程判断逻辑，包含同步异步并发逻辑
 */
public abstract class MRNEvent<L, O> implements IEvent<L, O>, IEmitLimitConfig {

    @Override
    public boolean allowToReceiveSynchronously(String identity, Object listener, Object object) {
        // 不允许同步接收
        return false;
    }

    /**
     * Final and true, so no subclass can turn off asynchronous receipt.
     */
    @Override
    public final boolean allowToReceiveAsynchronously(String identity, Object listener, Object object) {
        // 允许异步接收
        return true;
    }
}
