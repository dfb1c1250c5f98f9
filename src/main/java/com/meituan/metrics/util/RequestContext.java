/*
 * Keeps one RequestContext per thread, each holding a concurrent attribute map. getCurrent reads
 * the calling thread's instance, which callers set through the public ThreadLocal and remove with
 * clearCurrent.
 */
package com.meituan.metrics.util;

import java.util.concurrent.ConcurrentHashMap;

public class RequestContext {

  public static final ThreadLocal<RequestContext> current = new ThreadLocal<>();

  public final ConcurrentHashMap attributes = new ConcurrentHashMap();

  public RequestContext() {
  }

  public static RequestContext getCurrent() {
    return current.get();
  }

  public static void clearCurrent() {
    current.remove();
  }
}
