package com.meituan.android.common.kitefly;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Subclassing keeps Map<String, String> visible at runtime so Gson can read the type.
 */
class RepeatLogFilter$1 extends TypeToken<Map<String, String>> {
    public RepeatLogFilter$1() {
    }
}
