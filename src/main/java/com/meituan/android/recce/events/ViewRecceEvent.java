/*
 * View-type events keyed by a view tag and a numeric event code; the factories return either a
 * plain event that echoes its name and data or a custom event whose data wraps name and payload as
 * JSON.
 */
package com.meituan.android.recce.events;

public abstract class ViewRecceEvent extends BaseRecceEvent<ViewRecceEvent> {

  public int viewTag = 0;
  public int eventCode = 0;

  public ViewRecceEvent(int viewTag, int eventCode) {
    this.viewTag = viewTag;
    this.eventCode = eventCode;
  }

  public static ViewRecceEvent create(int viewTag,
                                      int androidEventCode,
                                      String androidEventName) {
    // Delegates with null data, so the returned event's data() gives null.
    return createWithData(viewTag, androidEventCode, androidEventName, null);
  }

  public static ViewRecceEvent createWithData(final int viewTag,
                                              final int androidEventCode,
                                              final String androidEventName,
                                              final String androidEventData) {
    return new ViewRecceEventWithData(viewTag, androidEventCode, androidEventName, androidEventData);
  }

  /**
   * Takes no event code because CustomViewRecceEvent supplies its own fixed code; the given name
   * and data are captured and returned by name() and payload().
   */
  public static CustomViewRecceEvent createCustom(int viewTag,
                                                  final String androidEventName,
                                                  final String androidEventData) {
    return new CustomViewRecceEvent(viewTag) {
      @Override
      public String name() {
        return androidEventName;
      }

      @Override
      public String payload() {
        return androidEventData;
      }
    };
  }

  @Override
  public final String type() {
    return TYPE_VIEW;
  }
}
