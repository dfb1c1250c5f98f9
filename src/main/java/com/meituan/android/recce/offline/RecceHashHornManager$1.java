package com.meituan.android.recce.offline;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures the nested map type so Gson keeps the generic types when parsing the hash config.
 */
class RecceHashHornManager$1 extends TypeToken<HashMap<String, HashMap<String, String>>> {

    public RecceHashHornManager$1() {
    }
}
