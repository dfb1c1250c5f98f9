/*
 * Reports whether the Titans class can be linked at runtime by touching one of its static fields;
 * when the class is absent a LinkageError is caught and false is returned.
 */
package com.meituan.android.yoda.util;

import android.text.TextUtils;

import com.sankuai.titans.base.Titans;

public class ReflectUtil {

    public static boolean isTitansAvailable() {
        String titansClass = "com.sankuai.titans.base.Titans";
        if (TextUtils.isEmpty(titansClass)) {
            return false;
        }
        try {
            int titansVersion = Titans.a;
            return true;
        } catch (Exception | LinkageError e) {
            // ignore
            return false;
        }
    }
}
