/*
 * Holds one mutable scene string in a public static field, with no accessors.
 */
package com.meituan.android.pay.common.analyse;

public final class MtPaySceneUtils {

    public static String scene;
}
