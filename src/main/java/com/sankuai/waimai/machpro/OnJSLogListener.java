/*
 * Single-method callback that receives one log message as a string.
 */
package com.sankuai.waimai.machpro;

public interface OnJSLogListener {
    public void onReceiveLog(String log);
}
