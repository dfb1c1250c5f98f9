/*
 * Provides one shared Gson and a serializer that converts a map from strings to sets of Long to
 * and from JSON text. MapTypeToken supplies the full generic type, so Gson rebuilds Set<Long>
 * rather than raw lists of doubles.
 */
package com.meituan.android.cipstoragemetrics;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.ICIPSerializer;

import java.util.Map;
import java.util.Set;

class GameCountRecorder {
  public static final Gson gson = new Gson();
  public static final ICIPSerializer<Map<String, Set<Long>>> serializer =
      new ICIPSerializer<Map<String, Set<Long>>>() {

        @Override
        public final Map<String, Set<Long>> deserializeFromString(String data) {
          return gson.fromJson(data, (new MapTypeToken()).getType());
        }

        @Override
        public final String serializeAsString(Map<String, Set<Long>> data) {
          return gson.toJson(data);
        }
      };
}
