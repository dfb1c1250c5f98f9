/*
 * Deprecated holder that pairs a NetworkInfoHelper, built from the application context or null,
 * with an update time and a counter that both start at zero; instance is a volatile shared slot.
 */
package com.dianping.monitor;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@Deprecated
public class NetWorkTypeCache {
  public static volatile NetWorkTypeCache instance;
  public final NetworkInfoHelper networkInfoHelper;
  public final AtomicLong lastUpdateTime;
  public final AtomicInteger counter;

  public NetWorkTypeCache(final Context context) {
    this.networkInfoHelper = new NetworkInfoHelper(context != null ? context.getApplicationContext() : null);
    this.lastUpdateTime = new AtomicLong(0);
    this.counter = new AtomicInteger(0);
  }
}
