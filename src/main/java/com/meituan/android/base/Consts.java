/*
 * Exposes one Gson from GsonProvider as an implicitly static final interface constant.
 */
package com.meituan.android.base;

import com.google.gson.Gson;
import com.sankuai.meituan.model.GsonProvider;

public interface Consts {

    Gson gson = GsonProvider.getInstance().getGson();

    final class ValueNotification {
    }
}
