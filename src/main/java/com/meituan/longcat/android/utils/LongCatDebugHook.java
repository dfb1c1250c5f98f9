package com.meituan.longcat.android.utils;

import com.meituan.passport.plugins.DebugHook;

/**
 * Subclass of DebugHook that adds no members and inherits everything unchanged.
 */
public class LongCatDebugHook extends DebugHook {
}
