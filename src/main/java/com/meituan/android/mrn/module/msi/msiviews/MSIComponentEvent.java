/*
 * React Native event that carries an MSI component's event data to JS for the view with the given
 * tag. It first renames the event into React Native's "top" naming.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class MSIComponentEvent extends Event<MSIComponentEvent> {

  public String eventName;
  public int viewTag;
  public WritableMap eventData;

  public MSIComponentEvent(String eventName, int viewTag, WritableMap eventData) {
    super(viewTag);
    // 矫正事件名称
    if (!TextUtils.isEmpty(eventName)) {
      if (eventName.startsWith("on")) {
        eventName = eventName.replaceFirst("on", "top");
      } else if (!eventName.startsWith("top")) {
        String firstLetter = eventName.substring(0, 1);
        String followLetters = eventName.substring(1);
        eventName = new StringBuilder("top").append(firstLetter.toUpperCase()).append(followLetters).toString();
      }
    }
    this.eventName = eventName;
    this.viewTag = viewTag;
    this.eventData = eventData;
  }

  @Override
  public final String getEventName() {
    return eventName;
  }

  @Override
  public final void dispatch(RCTEventEmitter rctEventEmitter) {
    rctEventEmitter.receiveEvent(viewTag, eventName, eventData);
  }
}
