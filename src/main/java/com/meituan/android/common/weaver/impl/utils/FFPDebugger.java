/*
 * Exposes one shared instance through INSTANCE and declares nothing else.
 */
package com.meituan.android.common.weaver.impl.utils;

public class FFPDebugger {

    public static final FFPDebugger INSTANCE = new FFPDebugger();

}
