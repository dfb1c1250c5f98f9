/*
 * An empty public class with no fields or methods.
 */
package com.meituan.android.common.fingerprint.aes;

public class AESUtils {
}
