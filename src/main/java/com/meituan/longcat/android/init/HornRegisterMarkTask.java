/*
 * Registers a change handler for one Horn configuration key and connects it to the HornDataManager
 * singleton, with HornMarkTask as the only declared dependency.
 */
package com.meituan.longcat.android.init;

import android.app.Application;

import com.dianping.base.push.medusa.HornChangeHandler;
import com.meituan.android.common.horn.Horn;
import com.meituan.longcat.android.common.manager.HornDataManager;
import com.meituan.mark.ability.horn.HornMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

import java.util.ArrayList;
import java.util.List;

@MarkLaunchTask
public class HornRegisterMarkTask extends MarkTask {

  @Override
  public int getPriority() {
    return 2;
  }

  @Override
  public List<Class<? extends MarkTask>> getDependencies() {
    // Register below calls Horn, and Horn's own task is the single dependency listed here.
    List<Class<? extends MarkTask>> dependencies = new ArrayList<>(1);
    dependencies.add(HornMarkTask.class);
    return dependencies;
  }

  @Override
  public void execute(Application application) {
    // The manager is fetched first so the handler is built around the same singleton instance.
    HornDataManager manager = HornDataManager.getInstance();
    // Changes to the "LongCatApp" key are handed to HornChangeHandler, which fills the singleton manager.
    Horn.register("LongCatApp", new HornChangeHandler(manager, 1));
  }
}
