/*
 * View event with a fixed event code whose data is built as a JSON string holding the subclass's
 * name under "name" and its payload under "data".
 */
package com.meituan.android.recce.events;

import com.meituan.android.recce.utils.JSONUtil;

public abstract class CustomViewRecceEvent extends ViewRecceEvent {

  public CustomViewRecceEvent(int viewTag) {
    super(viewTag, 166);
  }

  public abstract String payload();

  @Override
  public final String data() {
    JSONUtil.Builder builder = new JSONUtil.Builder();
    String name = name();
    // Each put is wrapped separately, so a failure on one key still lets the other key be
    // attempted and a string is always returned.
    try {
      builder.json.putOpt("name", name);
    } catch (Exception e) {
      // ignored
    }
    String payload = payload();
    try {
      builder.json.putOpt("data", payload);
    } catch (Exception e) {
      // ignored
    }
    return builder.json.toString();
  }
}
