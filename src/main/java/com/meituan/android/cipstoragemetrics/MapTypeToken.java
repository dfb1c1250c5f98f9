/*
 * Captures the generic type Map<String, Set<Long>> for Gson through an anonymous-free subclass.
 */
package com.meituan.android.cipstoragemetrics;

import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.Set;

class MapTypeToken extends TypeToken<Map<String, Set<Long>>> {
}
