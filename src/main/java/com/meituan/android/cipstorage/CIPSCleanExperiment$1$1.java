package com.meituan.android.cipstorage;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Subclass that keeps the Map<String, String> type so Gson can read it at runtime.
 */
class CIPSCleanExperiment$1$1 extends TypeToken<Map<String, String>> {
    public CIPSCleanExperiment$1$1() {
    }
}
