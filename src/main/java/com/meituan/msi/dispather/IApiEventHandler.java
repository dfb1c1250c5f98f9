/*
 * Contract that receives an event name together with its arguments as a string.
 */
package com.meituan.msi.dispather;

public interface IApiEventHandler {
    void handleEvent(String eventName, String args);
}
