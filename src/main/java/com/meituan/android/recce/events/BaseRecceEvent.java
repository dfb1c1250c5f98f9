/*
 * Base for all events: subclasses supply type, name and data, while the base gives each instance a
 * sequential id and can record a view tag and uptime timestamp through init.
 */
package com.meituan.android.recce.events;

import android.os.SystemClock;

public abstract class BaseRecceEvent<T extends BaseRecceEvent> {
  public static final String TYPE_RECCE = "recce_event";
  public static final String TYPE_APP = "app_event";
  public static final String TYPE_VIEW = "view_event";

  public static final int RECEventDeliveryTypeBroadCast = 0;
  public static final int RECEventDeliveryTypeUniCast = 1;
  private static int sUniqueID = 0;

  /**
   * Takes the shared counter's current value and then increments it, so the first event gets 0 and
   * the next gets 1.
   */
  private final int mUniqueID = sUniqueID++;

  private boolean mInitialized;
  private int mViewTag;
  private long mTimestampMs;

  public BaseRecceEvent() {
  }

  public BaseRecceEvent(int viewTag) {
    init(viewTag);
  }

  public void init(int viewTag) {
    mViewTag = viewTag;
    mTimestampMs = SystemClock.uptimeMillis();
    mInitialized = true;
  }

  public abstract String type();

  public abstract String name();

  public abstract String data();

  public void onDispose() {
  }
}
