/*
 * Carries List<String> as a TypeToken so Gson can parse JSON string arrays.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
