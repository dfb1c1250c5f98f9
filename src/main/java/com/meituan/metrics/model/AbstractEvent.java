/*
 * Base for metric events: subclasses supply name, value, category and JSON body, while the base
 * stamps creation time via TimeUtil and renders the JSON body as its string form.
 */
package com.meituan.metrics.model;

import com.meituan.metrics.util.TimeUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractEvent {
  public long timestamp;
  public int priority = 2;
  public int status = -1;
  public String eventSource;
  public String eventId;
  public Map<String, Object> extras;

  public AbstractEvent() {
    timestamp = TimeUtil.currentTimeMillisSNTP();
  }

  public abstract String getEventName();

  public abstract double getValue();

  public abstract void toJson(JSONObject json) throws JSONException;

  public abstract String getCategory();

  @Override
  public final String toString() {
    JSONObject json = new JSONObject();
    // On a JSON error the trace is printed and any fields written before it are still returned.
    try {
      toJson(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json.toString();
  }

  public boolean isValid() {
    return true;
  }
}
