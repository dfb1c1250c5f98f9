/*
 * Declares an empty public class with no members.
 */
package com.meituan.android.common.fingerprint.info;

public class AccelerometerInfo {
}
