/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.paybase.fingerprint.soter.sotercore.keystore;

public class KeyPropertiesCompact {}
