/*
 * Holds the process-wide Pike client state shared by the lifecycle callbacks and the message
 * receiver.
 */
package com.meituan.passport.utils;

import com.dianping.sdk.pike.PikeClient;

public class PikeUtils {

    public static volatile PikeUtils instance;
    public static volatile boolean clientStarted = false;
    public PikeClient client;

}
