/*
 * Volatile global Context that several lazy providers in this package read when they first create
 * their objects.
 */
package com.meituan.android.singleton;

import android.content.Context;

public class ContextSingleton {
    public static volatile Context context;
}
