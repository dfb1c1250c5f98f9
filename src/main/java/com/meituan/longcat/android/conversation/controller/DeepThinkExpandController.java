/*
 * Holds a shared static Runnable slot and a Handler bound to the main looper.
 */
package com.meituan.longcat.android.conversation.controller;

import android.os.Handler;
import android.os.Looper;

public class DeepThinkExpandController {
    public static Runnable expandHelper;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
