/*
 * Callback contract for an event stream. It covers the open with its RawResponse, each event with
 * an optional id and type, the close, and a failure.
 */
package com.sankuai.meituan.retrofit2.raw;

import androidx.annotation.Nullable;

public interface EventSourceListener {

  void onOpen(EventSource eventSource, RawResponse response);

  void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data);

  void onClosed(EventSource eventSource);

  void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable RawResponse response);
}
