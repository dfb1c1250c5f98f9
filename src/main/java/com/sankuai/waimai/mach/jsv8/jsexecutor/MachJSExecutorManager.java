/*
 * Process-wide singleton that holds a task counter and a list of executors; this class itself
 * never reads or changes either one.
 */
package com.sankuai.waimai.mach.jsv8.jsexecutor;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * js执行线程管理类
 */
public class MachJSExecutorManager {

  public AtomicLong taskCounter = new AtomicLong(0);

  public ArrayList<MachJSExecutor> executors = new ArrayList<>();

  public static volatile MachJSExecutorManager instance;

  /**
   * Double-checked locking: the volatile field lets the unlocked first check see a fully built
   * instance, and the second check inside the lock stops two threads from both creating one.
   */
  public static MachJSExecutorManager getInstance() {
    if (instance == null) {
      synchronized (MachJSExecutorManager.class) {
        if (instance == null) {
          instance = new MachJSExecutorManager();
        }
      }
    }
    return instance;
  }

}
