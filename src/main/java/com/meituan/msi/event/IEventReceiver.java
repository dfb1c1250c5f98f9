/*
 * Receives a named event with its JSON data, worker name and trace string.
 */
package com.meituan.msi.event;

import com.google.gson.JsonObject;

public interface IEventReceiver {
    void onEvent(String worker, String eventName, JsonObject data, String trace);
}
