/*
 * Thin wrapper over one CIPStorageCenter store named after the package plus
 * "_singleprocessdppush"; each getter and setter passes straight through to that store.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class Preferences
{
  public CIPStorageCenter storage;

  public Preferences(Context context)
  {
    this.storage = CIPStorageCenter.instance(context.getApplicationContext(), context.getPackageName() + "_" + "singleprocessdppush", 2);
  }

  public static Preferences create(Context context)
    throws Exception
  {
    // A null context is rejected with a checked exception before the constructor would dereference
    // it.
    if (context == null)
      throw new Exception("Application is dead");
    return new Preferences(context);
  }

  public final int getInt(String key, int defaultValue)
  {
    return this.storage.getInteger(key, defaultValue);
  }

  public final String getString(String key, String defaultValue)
  {
    return this.storage.getString(key, defaultValue);
  }

  public final void putBoolean(String key, boolean value)
  {
    this.storage.setBoolean(key, value);
  }

  public final void putInt(String key, int value)
  {
    this.storage.setInteger(key, value);
  }

  public final void putString(String key, String value)
  {
    this.storage.setString(key, value);
  }

  public final void remove(String key)
  {
    this.storage.remove(key);
  }

  public final long getCachedTimeMobile()
  {
    // Reads a fixed key and returns 0 when it was never stored; this class has no setter for it.
    return this.storage.getLong("cachedTime_mobile", 0L);
  }
}
