/*
 * Static entry points shaped after the four EventSourceListener callbacks (open, event, closed,
 * failure). Each takes the target listener and the EventSource ahead of that callback's own
 * arguments.
 */
package com.sankuai.meituan.retrofit2.raw;

import androidx.annotation.Nullable;

public final class EventSourceDispatcher {
  public static void notifyEvent(
      EventSourceListener listener,
      EventSource eventSource,
      @Nullable String id,
      @Nullable String type,
      String data) {
  }

  public static void notifyOpen(
      EventSourceListener listener, EventSource eventSource, RawResponse response) {
  }

  public static void notifyClosed(EventSourceListener listener, EventSource eventSource) {
  }

  public static void notifyFailure(
      EventSourceListener listener,
      EventSource eventSource,
      @Nullable Throwable t,
      @Nullable RawResponse response) {
  }
}
