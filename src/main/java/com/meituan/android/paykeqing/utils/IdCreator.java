/*
 * Exposes a single static raw-typed HashMap that callers share directly.
 */
package com.meituan.android.paykeqing.utils;

import java.util.HashMap;

public final class IdCreator {

    public static final HashMap idMap = new HashMap<>();

}
