/*
 * Dispatcher contract with three ways to send an event plus a pass-through inner call, implemented
 * by both wrappers in this package.
 */
package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;

public interface IMsiDispatcher {

    void dispatchInner(String data, String argsObj);

    void dispatchEvent(String data, Object event);

    void dispatchEvent(String scope, String data, Object event);

    void dispatchEvent(BroadcastEvent event);
}
