package com.meituan.android.recce.offline;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * Captures the map-of-lists type so Gson keeps the generic types when parsing the blacklist.
 */
class RecceOfflineBlackVersionsHorn$1 extends TypeToken<HashMap<String, List<String>>> {

    public RecceOfflineBlackVersionsHorn$1() {
    }
}
