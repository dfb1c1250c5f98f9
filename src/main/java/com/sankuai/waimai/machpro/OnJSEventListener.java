/*
 * Callback taking one event name string and its MachMap data payload.
 */
package com.sankuai.waimai.machpro;

import com.sankuai.waimai.machpro.base.MachMap;

public interface OnJSEventListener {
    public void onReceiveEvent(String jsEvent, MachMap data);
}
