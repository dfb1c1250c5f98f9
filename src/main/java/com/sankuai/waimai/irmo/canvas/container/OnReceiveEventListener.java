/*
 * Receives named canvas events with JSON payloads forwarded by INFInstance.
 */
package com.sankuai.waimai.irmo.canvas.container;

import org.json.JSONObject;

public interface OnReceiveEventListener {
    void onReceiveEvent(String eventName, JSONObject obj);
}
