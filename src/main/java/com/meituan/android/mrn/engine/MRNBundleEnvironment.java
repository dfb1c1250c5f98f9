/*
 * Reads the stored bundle update environment, defaulting to product, and turns it into a path
 * prefix or a production check.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;

public class MRNBundleEnvironment {

    public static String getEnvironmentPrefix(Context context) {
        String environment = MRNCIPStorageCenter.getString2(context, "mrn-mrn_check_update_environment", "product");
        // Only test gives a prefix, test/; product and any other value give an empty prefix.
        switch (environment) {
            case "test":
                return "test/";
            case "product":
            default:
                return "";
        }
    }


    public static boolean isProductEnvironment(Context context) {
        String environment = MRNCIPStorageCenter.getString2(context, "mrn-mrn_check_update_environment", "product");
        return environment.equals("product");
    }


}
