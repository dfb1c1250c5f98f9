/*
 * Wraps a mutable public HashMap and renders its entries as JSON text through org.json's
 * JSONObject in toString().
 */
package com.meituan.android.loader.impl.utils;

import java.util.HashMap;

import org.json.JSONObject;

public class MapBuilder {
    public HashMap map = new HashMap();

    @Override
    public final String toString() {
        return new JSONObject(this.map).toString();
    }
}
