package com.meituan.android.sakbus.sample;

import com.meituan.android.sakbus.service.BusService;
import com.meituan.android.sakbus.service.BusServiceContext;

/**
 * Sample service with no bind or unbind work; both hooks are empty.
 */
public class SampleService implements BusService {
    @Override
    public final void onBind(BusServiceContext busServiceContext) {

    }

    @Override
    public final void onUnbind(BusServiceContext busServiceContext) {

    }
}
