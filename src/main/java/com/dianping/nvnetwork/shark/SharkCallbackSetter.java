/*
 * Lets a tunnel accept the TNCallback that receives its session events.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.TNCallback;

public interface SharkCallbackSetter {
    void setCallback(TNCallback callback);
}
