/*
 * Provides one shared Gson instance that is reused for JSON conversion across this package.
 */
package com.sankuai.waimai.foundation.location.v2;

import com.google.gson.Gson;

public class GsonUtil {
    public static Gson gson = new Gson();
}
