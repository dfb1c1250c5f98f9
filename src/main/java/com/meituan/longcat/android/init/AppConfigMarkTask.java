/*
 * Asks the config manager singleton to load app configuration at launch, and declares the storage
 * and network tasks as this task's dependencies.
 */
package com.meituan.longcat.android.init;

import android.app.Application;

import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.mark.ability.network.NetworkMarkTask;
import com.meituan.mark.ability.storage.StorageMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

import java.util.ArrayList;
import java.util.List;

/** 配置管理 MarkTask */
@MarkLaunchTask
public class AppConfigMarkTask extends MarkTask {
  @Override
  public int getPriority() {
    return -1;
  }

  @Override
  public List<Class<? extends MarkTask>> getDependencies() {
    // The capacity of 2 matches the two dependency classes added below, and each call builds a new
    // list.
    List<Class<? extends MarkTask>> dependencies = new ArrayList<>(2);
    dependencies.add(StorageMarkTask.class);
    dependencies.add(NetworkMarkTask.class);
    return dependencies;
  }

  @Override
  public void execute(Application application) {
    // loadConfig is passed null, and nothing here handles its result.
    AppConfigManager.getInstance().loadConfig(null);
  }
}
