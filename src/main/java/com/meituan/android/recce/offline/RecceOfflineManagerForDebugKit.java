/*
 * Holds Gson type tokens, usable only within the library group, for reading JSON into
 * string-to-string maps.
 */
package com.meituan.android.recce.offline;

import androidx.annotation.RestrictTo;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RecceOfflineManagerForDebugKit {

    static {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Subclassing TypeToken keeps the generic HashMap<String, String> type available to Gson
     * despite erasure.
     */
    static class StringMapType extends TypeToken<HashMap<String, String>> {
        public StringMapType() {
        }
    }

    /**
     * Same token type as StringMapType, for reading JSON into HashMap<String, String>.
     */
    static class SecondStringMapType extends TypeToken<HashMap<String, String>> {
        public SecondStringMapType() {
        }
    }
}
