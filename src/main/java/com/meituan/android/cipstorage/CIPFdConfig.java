/*
 * Declares an empty public class with no members.
 */
package com.meituan.android.cipstorage;

public class CIPFdConfig {
}
