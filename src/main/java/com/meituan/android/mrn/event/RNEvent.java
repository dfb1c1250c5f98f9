/*
 * Base for RN container events with the same rules as MRNEvent: synchronous receipt is refused
 * unless a subclass overrides it, and asynchronous receipt cannot be disabled.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.IEmitLimitConfig;
import com.meituan.android.mrn.utils.event.IEvent;

public abstract class RNEvent<L, O> implements IEvent<L, O>, IEmitLimitConfig {

    @Override
    public boolean allowToReceiveSynchronously(String identity, Object listener, Object object) {
        // 不允许同步接收
        return false;
    }

    @Override
    public final boolean allowToReceiveAsynchronously(String identity, Object listener, Object object) {
        // 允许异步接收
        return true;
    }
}
