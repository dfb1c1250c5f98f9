/*
 * Bind and unbind hooks that each bus service implements; ServiceManager.bindService and
 * unbindService call them by service id.
 */
package com.meituan.android.sakbus.service;

public interface BusService {
    void onBind(BusServiceContext busServiceContext);

    void onUnbind(BusServiceContext busServiceContext);
}
