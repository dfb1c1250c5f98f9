/*
 * Holds per-key settings: an optional monitor and whether the client core, rather than the chain
 * core, handles fallback.
 */
package com.meituan.phoenix.core;

import com.meituan.phoenix.monitor.IPhoenixMonitor;

public class PhoenixBuilder {

  public IPhoenixMonitor monitor = null;
  public boolean selfRequest = false;
  public final String key;

  public PhoenixBuilder(String key) {
    this.key = key;
  }

}
