/*
 * Describes a bound service and its Android context. getCurrentActivity may return null, so check
 * it before use.
 */
package com.meituan.android.sakbus.service;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

public interface BusServiceContext {
    String getServiceId();

    String getServiceVersion();

    String getServiceName();

    Context getBaseContext();

    @Nullable
    Activity getCurrentActivity();
}
