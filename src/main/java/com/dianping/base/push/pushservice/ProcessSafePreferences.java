/*
 * Wraps a CIPStorageCenter store whose name is the package name, an underscore and the given name,
 * passing reads and writes straight through. createMultiProcess is create with the fixed name
 * multiprocessdppush, which PushEnvironment uses to read pushEnv.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class ProcessSafePreferences
{
  public CIPStorageCenter storage;

  public ProcessSafePreferences(Context context, String name)
  {
    // For example, package com.example with name multiprocessdppush opens the store
    // com.example_multiprocessdppush.
    this.storage = CIPStorageCenter.instance(context.getApplicationContext(), context.getPackageName() + "_" + name, 2);
  }

  public static ProcessSafePreferences create(Context context, String name)
    throws Exception
  {
    if (context == null)
      throw new Exception("Application is dead");
    return new ProcessSafePreferences(context, name);
  }

  public static ProcessSafePreferences createMultiProcess(Context context)
    throws Exception
  {
    if (context == null)
      throw new Exception("Application is dead");
    return create(context, "multiprocessdppush");
  }

  public final int getInt(String key, int defaultValue)
  {
    return this.storage.getInteger(key, defaultValue);
  }

  public final long getLong(String key, long defaultValue)
  {
    return this.storage.getLong(key, defaultValue);
  }

  public final String getString(String key, String defaultValue)
  {
    return this.storage.getString(key, defaultValue);
  }

  public final void putInt(String key, int value)
  {
    this.storage.setInteger(key, value);
  }

  public final void putLong(String key, long value)
  {
    this.storage.setLong(key, value);
  }

  public final void putString(String key, String value)
  {
    this.storage.setString(key, value);
  }
}
