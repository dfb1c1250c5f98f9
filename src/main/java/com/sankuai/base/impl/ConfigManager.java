/*
 * Keeps string properties in shared storage through StorageUtil, using the context from KNBConfig.
 * Two keys act as commands rather than stored values: "pull_offline" hands the value to
 * OfflineCenter, and "set_proxy" passes it to the debug web proxy when both a debug adapter and
 * its proxy exist. When storage is needed but the context is null, the call logs an error and
 * stops, and reads return the default.
 */
package com.sankuai.base.impl;

import android.content.Context;
import android.util.Log;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.utils.StorageUtil;
import com.sankuai.base.iservices.IConfigManager;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.titans.debug.adapter.TitansDebugManager;
import com.sankuai.titans.debug.adapter.old.IOldTitansDebug;
import com.sankuai.titans.debug.adapter.old.IOldWebProxyIntercept;

public class ConfigManager implements IConfigManager {

  @Override
  public final String getProperty(String key) {
    // Delegates with a null default, so a missing key or an uninitialised context gives null.
    return getProperty(key, null);
  }

  @Override
  public final void setProperty(String key, String value) {
    // Delegates with cache level 0.
    setProperty(key, value, 0);
  }

  @Override
  public final String getProperty(String key, String defaultValue) {
    Context context = KNBConfig.getContext();
    if (context == null) {
      Log.e("knb-titans", "knb not inited,context is null");
      return defaultValue;
    }
    String result = StorageUtil.getSharedValue(context, key);

    return result == null ? defaultValue : result;
  }

  @Override
  public final void setProperty(String key, String value, int cacheLevel) {
    System.out.println("knb-log: setProperty " + key + "=" + value);
    // The two command keys return before the default branch, so they are never written to storage
    // by this method.
    switch (key) {
      case "pull_offline":
        OfflineCenter.getInstance().pullOffline(value);
        return;
      case "set_proxy": {
        IOldTitansDebug titansDebug = TitansDebugManager.getOldTitansDebug();
        if (titansDebug != null) {
          IOldWebProxyIntercept webProxyIntercept = titansDebug.getWebProxy();
          if (webProxyIntercept != null) {
            webProxyIntercept.setProxyUrl(value);
          }
        }
        return;
      }
      default: {
        Context context = KNBConfig.getContext();
        if (context == null) {
          Log.e("knb-titans", "knb not inited,context is null");
          return;
        }
        // only level 1 is passed through, anything else falls back to 0
        StorageUtil.putSharedValue(
            context,
            key,
            value,
            cacheLevel != 1 ? 0 : 1);
      }
    }
  }

  @Override
  public final void clearProperty(String key) {
    Context context = KNBConfig.getContext();
    if (context == null) {
      Log.e("knb-titans", "knb not inited,context is null");
      return;
    }
    StorageUtil.clearShareValue(context, key);
  }
}
