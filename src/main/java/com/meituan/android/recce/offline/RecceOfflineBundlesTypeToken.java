/*
 * Captures RecceOfflineBundles as a full generic type so the config parser produces that class.
 */
package com.meituan.android.recce.offline;

import com.google.gson.reflect.TypeToken;

class RecceOfflineBundlesTypeToken extends TypeToken<RecceOfflineBundles> {
}
