/*
 * ServiceManager hands calls, async calls and component lookups directly to services that
 * implement this, and then skips its reflection fallback.
 */
package com.meituan.android.sakbus.service;

public interface RouterService extends BusService {
    void callAsync(BusCallContext busCallContext, Object[] params, CallBack callBack);

    Object call(BusCallContext callContext, Object[] params);
    BusComponent getComponent(String componentName);
}
