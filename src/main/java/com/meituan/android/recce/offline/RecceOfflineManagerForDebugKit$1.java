package com.meituan.android.recce.offline;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token that keeps the generic type for HashMap<String, String>.
 */
class RecceOfflineManagerForDebugKit$1 extends TypeToken<HashMap<String, String>> {
    public RecceOfflineManagerForDebugKit$1() {
    }
}
