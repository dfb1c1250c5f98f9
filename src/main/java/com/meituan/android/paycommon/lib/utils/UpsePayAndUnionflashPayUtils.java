/*
 * Holds the status codes "0" for success and "1" for failure, plus a public mutable enabled flag
 * that starts true.
 */
package com.meituan.android.paycommon.lib.utils;

public class UpsePayAndUnionflashPayUtils {

    public enum UpsePayStatusEnum {
        SUCCESS("0"),
        FAILED("1");
        public final String code;

        UpsePayStatusEnum(String code) {
            this.code = code;
        }
    }

    public static boolean enabled = true;
}
