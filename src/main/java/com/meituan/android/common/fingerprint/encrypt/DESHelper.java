/*
 * An empty public class that declares no fields or methods.
 */
package com.meituan.android.common.fingerprint.encrypt;

public class DESHelper {
}
