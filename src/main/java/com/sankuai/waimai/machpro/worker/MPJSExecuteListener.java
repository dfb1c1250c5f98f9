/*
 * Abstract callback with a single no-argument execute hook.
 */
package com.sankuai.waimai.machpro.worker;

public abstract class MPJSExecuteListener {
  public abstract void execute();
}
