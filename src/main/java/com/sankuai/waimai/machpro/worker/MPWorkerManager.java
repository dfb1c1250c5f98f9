/*
 * Process-wide singleton holding the worker registries in raw HashMaps. HashMap is not
 * thread-safe, so callers synchronize on the instance while reading or writing them.
 */
package com.sankuai.waimai.machpro.worker;

import java.util.HashMap;

public class MPWorkerManager {
  public static volatile MPWorkerManager instance;
  /**
   * Keyed by service id.
   */
  public HashMap serviceMap;
  /**
   * Keyed by worker client id.
   */
  public HashMap clientMap;
  /**
   * Service id to its List of clients.
   */
  public HashMap serviceClients;
  public HashMap extraMap;

  public MPWorkerManager() {
    serviceMap = new HashMap();
    clientMap = new HashMap();
    serviceClients = new HashMap();
    extraMap = new HashMap();
  }

  public static MPWorkerManager getInstance() {
    // Double-checked locking. The volatile field makes a constructed instance visible to other
    // threads.
    if (instance == null) {
      synchronized (MPWorkerManager.class) {
        if (instance == null) {
          instance = new MPWorkerManager();
        }
      }
    }

    return instance;
  }
}
