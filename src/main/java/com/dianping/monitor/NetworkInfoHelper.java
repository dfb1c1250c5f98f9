/*
 * Reports the current network type through static state shared by all instances: one
 * ConnectivityManager, one NetworkInfo and its subtype. The first constructor call with a context
 * registers a NetworkConnectChangedReceiver for connectivity changes, guarded by an atomic flag.
 * Once that flag is set, getNetworkInfo reuses the first non-null info it fetches; otherwise it
 * queries on every call. getNetworkType maps that info to a small integer code.
 */
package com.dianping.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkInfoHelper {
  public static ConnectivityManager connectivityManager;
  public static boolean networkInfoCached;
  public static NetworkInfo networkInfo;
  public static int subtype;
  public static AtomicBoolean receiverRegistered = new AtomicBoolean(false);
  public final Context context;
  public boolean receiverWasRegistered;

  public NetworkInfoHelper(Context context) {
    this.context = context;
    if (context == null) {
      this.receiverWasRegistered = receiverRegistered.get();
      return;
    }
    // Only the first caller registers; the flag stays set even if registration throws, so no later
    // instance retries.
    if (receiverRegistered.compareAndSet(false, true)) {
      Context applicationContext = context.getApplicationContext();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      try {
        applicationContext.registerReceiver(new NetworkConnectChangedReceiver(), intentFilter);
      } catch (Exception e) {
        BLog.logException(e);
      }
    }
    this.receiverWasRegistered = receiverRegistered.get();
  }

  public final ConnectivityManager getConnectivityManager() {
    // Fetched once and then shared; with a null context the call throws, the exception is logged,
    // and null is returned.
    if (connectivityManager == null) {
      try {
        connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
      } catch (Exception e) {
        BLog.logException(e);
      }
    }
    return connectivityManager;
  }

  public final int getNetworkType() {
    if (getConnectivityManager() == null) {
      return 0;
    }
    try {
      NetworkInfo currentNetworkInfo = getNetworkInfo();
      if (currentNetworkInfo == null) {
        return 0;
      }
      int type = currentNetworkInfo.getType();
      // Type 1 (Wi-Fi) returns 1, type 0 (mobile) is graded by subtype, and any other type returns
      // 0.
      if (type != 0) {
        if (type != 1) {
          return 0;
        }
        return 1;
      } else if (subtype == 20) {
        return 5;
      } else {
        switch (subtype) {
          case 1:
          case 2:
          case 4:
          case 7:
          case 11:
            return 2;
          case 3:
          case 5:
          case 6:
          case 8:
          case 9:
          case 10:
          case 12:
          case 14:
          case 15:
            return 3;
          case 13:
            return 4;
          default:
            return 0;
        }
      }
    } catch (Exception e) {
      BLog.logException(e);
      return 0;
    }
  }

  @Deprecated
  public final NetworkInfo getNetworkInfo() {
    if (networkInfoCached && networkInfo != null) {
      return networkInfo;
    }
    networkInfo = getConnectivityManager().getActiveNetworkInfo();
    // A null result leaves the previous subtype in place.
    if (networkInfo != null) {
      subtype = networkInfo.getSubtype();
    }
    BLog.logInfo("NetworkInfoHelper", new StringBuilder("networkTypeCache:").append(subtype).toString());
    if (this.receiverWasRegistered) {
      networkInfoCached = true;
    }
    return networkInfo;
  }
}
