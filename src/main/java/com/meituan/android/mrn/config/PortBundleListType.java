/*
 * Captures the generic type List<String> for Gson; used as the portBundleList value type.
 */
package com.meituan.android.mrn.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PortBundleListType extends TypeToken<List<String>> {
}
