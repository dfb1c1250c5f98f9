package com.meituan.android.recce.so;

public class RecceSoHornManager {

  public static RecceSoHornManager instance;

  /**
   * Set by the Horn callback when the config arrives.
   */
  public RecceSoHornConfig config;

  /**
   * Lazy singleton; synchronized so that concurrent first calls get the same instance.
   */
  public static synchronized RecceSoHornManager getInstance() {
    if (instance == null) {
      instance = new RecceSoHornManager();
    }
    return instance;
  }

}
