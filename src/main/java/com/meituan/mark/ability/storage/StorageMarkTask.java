/*
 * Initializes CIP storage with the application and a null second argument. It runs as a
 * multi-process launch task at priority -2, the value ArbiterMarkTask uses, while most other tasks
 * here use -1.
 */
package com.meituan.mark.ability.storage;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class StorageMarkTask extends MarkTask {
  @Override
  public final boolean isMultiProcess() {
    return true;
  }

  @Override
  public final int getPriority() {
    return -2;
  }

  @Override
  public final void execute(Application application) {
    CIPStorageCenter.initWithEnvironment(application, null);
  }
}
