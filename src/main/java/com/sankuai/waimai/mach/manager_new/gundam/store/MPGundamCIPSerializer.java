/*
 * Converts gundam bundle records to and from JSON text for CIP storage. Both directions swallow
 * exceptions and return null instead.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;

public class MPGundamCIPSerializer implements ICIPSerializer {
    public final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public final Object deserializeFromString(String str) {
        MPGundamBundleInfoExt bundle = null;
        try {
            bundle = gson.fromJson(str, new TypeToken<MPGundamBundleInfoExt>() {
            }.getType());
        } catch (Exception ignore) {
        }
        return bundle;
    }

    @Override
    public final String serializeAsString(Object obj) {
        // The cast sits outside the try, so a non-bundle argument throws ClassCastException to the
        // caller.
        MPGundamBundleInfoExt bundleInfo = (MPGundamBundleInfoExt) obj;
        String res = null;
        try {
            res = gson.toJson(bundleInfo);
        } catch (Exception ignore) {
        }
        return res;
    }

}
