package com.meituan.android.recce.offline;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Same token type as $1, for reading JSON into HashMap<String, String>.
 */
class RecceOfflineManagerForDebugKit$2 extends TypeToken<HashMap<String, String>> {
    public RecceOfflineManagerForDebugKit$2() {
    }
}
