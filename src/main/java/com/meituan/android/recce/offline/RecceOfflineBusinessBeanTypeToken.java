/*
 * Captures RecceOfflineHornBusinessBean as a full type so the config parser produces that class.
 */
package com.meituan.android.recce.offline;

import com.google.gson.reflect.TypeToken;

class RecceOfflineBusinessBeanTypeToken extends TypeToken<RecceOfflineHornBusinessBean> {
}
