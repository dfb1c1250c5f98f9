/*
 * Offers one shared instance through INSTANCE and declares no other members.
 */
package com.meituan.android.common.weaver.impl.utils;

public class Logger {

    public static final Logger INSTANCE = new Logger();
}
